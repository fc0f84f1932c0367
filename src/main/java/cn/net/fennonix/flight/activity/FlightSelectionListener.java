/*
 * When the user selects a cabin in the adapter view, the listener takes the fare map at that
 * position from the activity's cabinMessages list and copies its fields into the activity's share
 * fields and into static AppConfig fields, where any other code can read them. It then logs the
 * values, calls activity.queryCabinDetail with the discount rate, final price and disCode, and
 * lights the dot that matches the position. Positions in the adapter must line up with the indexes
 * of cabinMessages and dotViews.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import cn.net.fennonix.flight.R;
import cn.net.fennonix.flight.utils.AppConfig;

class FlightSelectionListener implements AdapterView.OnItemSelectedListener {

	final FlightListActivity activity;
	
	FlightSelectionListener(FlightListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// This runs outside the try, so a position past the end of cabinMessages throws instead of
		// being caught.
		Map<String, String> strMap = activity.cabinMessages.get(position);
		String fareCabin = null;
		String remain = null;
		String plcId = null;
		String disc = null;
		String extReward = null;
		String onewayPrice = null;
		String finalPrice = null;
		String discountRate = null;
		String payCode = null;
		String disCode = null;
		String saveMoney = null;
		String childCode = null;
		String resourceCode = null;

		// A missing key makes get return null and toString throw NullPointerException. The catch
		// only logs it, so fields assigned before the missing key keep their new values and later
		// ones keep whatever they held before.
		try {
			fareCabin = strMap.get("fareCabin").toString();
			remain = strMap.get("remain").toString();
			plcId = strMap.get("plcId").toString();
			disc = strMap.get("disc").toString();
			extReward = strMap.get("extReward").toString();
			onewayPrice = strMap.get("onewayPrice").toString();
			finalPrice = strMap.get("finalPrice").toString();
			discountRate = strMap.get("discountRate").toString();
			Log.e("discounttrate", "==================================================================================discountrate = "+discountRate);
			disCode = strMap.get("disCode").toString();
			childCode = strMap.get("ChildCode").toString();
			payCode = strMap.get("payCode").toString();
			saveMoney = strMap.get("saveMoney").toString();
			resourceCode = strMap.get("resourceCode").toString();
			// There is no toString here, so a missing CanbinCode stores null instead of throwing.
			activity.shareCabinCode = strMap.get("CanbinCode");

			activity.cabinTitle = strMap.get("fareBasis").toString();
			activity.priceText = finalPrice;

			activity.shareAirline = activity.airline;
			// The company is the first two characters of airline, for example "CA1234" gives "CA".
			// An airline shorter than two characters throws StringIndexOutOfBoundsException, which
			// the catch below handles.
			activity.shareCompany = activity.airline.substring(0, 2);
			activity.shareNote = onewayPrice;

			// A remain value of "A" is stored as "9". Any other value, such as "5", is stored
			// unchanged.
			if (remain.equals("A")) {
				AppConfig.seatFlags = "9";
			} else {
				AppConfig.seatFlags = remain;
			}
			
			// This joins year, month and day with 年, 月 and 日 after each part, then appends week
			// directly.
			String routeStatus = activity.year + "年" + activity.month + "月"
					+ activity.day + "日" + activity.week;
			String routePrice = activity.orgCity
					+ "飞往" + activity.dstCity;

			AppConfig.fareClass = fareCabin;
			AppConfig.minPrice = plcId;

			AppConfig.maxPrice = disc;

			AppConfig.polExtReward = extReward;

			AppConfig.maxAmount = onewayPrice;
			AppConfig.upperLimit = finalPrice;
			AppConfig.discountRate = discountRate;
			AppConfig.sortType = saveMoney;
			AppConfig.filterType = resourceCode;
			AppConfig.statusText = routeStatus;
			// This is the same date text as routeStatus but without the week.
			AppConfig.cityFrom = activity.year + "年" + activity.month
					+ "月" + activity.day + "日";

			AppConfig.priceText = routePrice;
			AppConfig.weatherText = activity.dstCity;
			AppConfig.airportName = activity.orgCity;
			
			AppConfig.pageSize = payCode;
			// After these two lines pageSize holds childCode; payCode is not kept in AppConfig.
			AppConfig.pageSize = childCode;

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("传送数据异常", "数据为空");
		}

		Log.e("仓位", AppConfig.fareClass);
		Log.e("剩余票数", AppConfig.seatFlags);
		Log.e("政策id", AppConfig.minPrice);
		Log.e("返点", AppConfig.maxPrice);
		Log.e("ibe价格", AppConfig.maxAmount);
		Log.e("航班号", AppConfig.flightCode);
		Log.e("出发时间", AppConfig.lowTimeLimit);
		Log.e("到达时间", AppConfig.highTimeLimit);
		Log.e("出发机场航站楼", AppConfig.departureTerminal);
		Log.e("到达机场航站楼", AppConfig.arrivalTerminal);
		Log.e("到达机场三字码", AppConfig.idNumber);
		Log.e("出发机场三字码", AppConfig.passengerName);
		Log.e("航班的出发时间年月日十分", AppConfig.cabinClass);
		Log.e("票面价第三方平台", AppConfig.upperLimit);
		Log.e("折扣", AppConfig.discountRate);
		
		
		
		Log.e("出发机场", AppConfig.flightTime);
		Log.e("到达机场", AppConfig.arrivalTime);
		Log.e("机建费", AppConfig.stopCount);
		Log.e("燃油费", AppConfig.transferCount);
		Log.e("机型", AppConfig.currentPage + "");
		
		Log.e("省多少钱", AppConfig.sortType);
		Log.e("第三方类台", AppConfig.filterType);	
		Log.e("天津之行", activity.dstCity);
		Log.e("天津之行R_start", activity.orgCity);
		Log.e("航空公司名称", AppConfig.dateText);
		Log.e("年月日周", AppConfig.statusText);
		Log.e("从。。飞往。。", AppConfig.priceText);
		
		Log.d("折扣1111111",childCode + "");
		Log.d("折扣===~~~~~~~", AppConfig.pageSize);
		
		
		// 查询舱位详情
		activity.queryCabinDetail(discountRate, finalPrice, disCode);
		// 改变对应点的亮暗
		for (int i = 0; i < activity.dotViews.length; i++) {
			// 选中的亮
			activity.dotViews[position].setBackgroundResource(R.drawable.seekbarlan);
			// Every index other than position gets seekbarbai, so after the loop only the selected
			// dot shows seekbarlan. Position must be below dotViews.length or the array access
			// throws.
			if (position != i) {
				activity.dotViews[i]
						.setBackgroundResource(R.drawable.seekbarbai);
			}
		}
	}

	/**
	 * Nothing is reset, so the fields from the last selection stay in AppConfig and the activity.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
