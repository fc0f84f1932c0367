/*
 * Binds flight search results to a list whose first two rows are fixed headers, a blank image and
 * a destination hint, followed by one row per flight map. Each flight row shows the airline,
 * times, airports, prices, aircraft type, a fare badge and a time-of-day alignment. The
 * co-traveler avatar grid is filled lazily. The first bind of a position starts an
 * AirlineLogoLoader, which caches codes in the activity's static per-position maps, and later
 * binds build the grid from those maps. Building a new adapter replaces those maps.
 */
package cn.net.fennonix.flight.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.net.fennonix.flight.adapter.GalleryAdapter;
import cn.net.fennonix.flight.method.CoTravelerInfo;
import cn.net.fennonix.flight.utils.AppConfig;

/**
 * 航班列表信息适配器
 * 
 */

public class FlightListAdapter extends BaseAdapter {

	final FlightListActivity activity;

	Context context;
	private List items;
	private LayoutInflater inflater;
	public GalleryAdapter imageAdapter;
	/**
	 * Holds one flag per flight, indexed by position minus 2. A value of true means no loader has
	 * been started for that flight yet.
	 */
	private boolean[] loaded;

	public FlightListAdapter(FlightListActivity paramFlightListActivity,
			Context context, List paramListArray) {
		activity = paramFlightListActivity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = paramListArray;
		// 创建头像与姓名集合索引
		FlightListActivity.photoCodesByPosition = new HashMap<Integer, List>();
		FlightListActivity.photoNamesByPosition = new HashMap<Integer, List<String>>();
		// 初始化加载标记
		this.loaded = new boolean[this.items.size()];
		// 初始化loaded，首次加载都为true
		for (int i = 0; i < items.size(); i++) {
			loaded[i] = true;
		}
	}

	@Override
	public int getCount() {

		// 在listview的头部加两个控件，一个（R.layout.blankview）是空白图片，另一个（R.layout.flightlist_text_choose_hint）是显示XX市到XX的航班信息，
		// 所以数量是items.size()+2.
		return items.size() + 2;
	}

	/**
	 * Returns null for every position; getView reads the flight data from items directly.
	 */
	@Override
	public Object getItem(int paramInt) {

		return null;
	}

	@Override
	public long getItemId(int paramInt) {

		return paramInt;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			convertView = inflater.inflate(R.layout.blankview,
					null);
			return convertView;
		}

		else if (position == 1) {
			convertView = inflater.inflate(
					R.layout.flightlist_text_choose_hint, null);

			EditText input = (EditText) convertView
					.findViewById(R.id.choose_dstcity);
			input.setText(activity.dstCity);

			return convertView;
		} else {
			convertView = inflater.inflate(
					R.layout.flight_list_item_layouts, null);

			ImageView airline_logo = ((ImageView) convertView
					.findViewById(R.id.item_airline_logo));
			TextView airline_num = ((TextView) convertView
					.findViewById(R.id.item_airline_num));
			TextView plainTpye = ((TextView) convertView
					.findViewById(R.id.item_planeType));

			TextView airline_arritime = ((TextView) convertView
					.findViewById(R.id.item_airline_arritime));
			TextView airline_deptime = ((TextView) convertView
					.findViewById(R.id.item_airline_deptime));
			TextView arri_airport = (TextView) convertView
					.findViewById(R.id.item_arri_airport);
			ImageView stopCity = (ImageView) convertView
					.findViewById(R.id.quanquan);
			TextView dep_airport = (TextView) convertView
					.findViewById(R.id.item_dep_airport);
			TextView item_final_price = (TextView) convertView
					.findViewById(R.id.item_final_price);
			TextView rankSaveMoney = (TextView) convertView
					.findViewById(R.id.item_text_savemoney);
			TextView item_price = (TextView) convertView
					.findViewById(R.id.item_price);
			RelativeLayout y_axis = (RelativeLayout) convertView
					.findViewById(R.id.relativelayout_time);
			GridView same_background = (GridView) convertView
					.findViewById(R.id.grid_view);
			TextView peopleCount = (TextView) convertView
					.findViewById(R.id.peopleCount);
			ImageView backgournd = (ImageView) convertView
					.findViewById(R.id.peoples6);
			ImageView shadow = (ImageView) convertView
					.findViewById(R.id.imageView1);
			TextView samepeopletext = (TextView) convertView
					.findViewById(R.id.flight_list_samepeopletext);
			ImageView point = (ImageView) convertView
					.findViewById(R.id.point);
			ImageView lvbackgound =(ImageView) convertView
					.findViewById(R.id.lvbackgound);
			ImageView hiddenBack =(ImageView) convertView
					.findViewById(R.id.samePeople_background);	

			ImageView queen =(ImageView) convertView
			.findViewById(R.id.queen);		
			
			// Flight rows start after the two headers, so position 2 reads the first map.
			Map map = (Map) items.get(position - 2);
			// The logo key is the first two characters of the airline field; for example, XY123
			// gives XY. A field shorter than two characters throws.
			String aircode = map.get("airline").toString().substring(0, 2);
			int drawableId =activity.shareHelper.getAirlineLogo(aircode);
			Log.i("logo", drawableId + ""); 
			//当图片能够查到时才设置航空公司图标
			if(drawableId !=0){
				airline_logo.setBackgroundResource(drawableId);
			}
			airline_num.setText(map.get("airlineCo").toString()
					+ map.get("airline").toString());
			dep_airport.setText(map.get("orgAirport").toString());
			airline_deptime.setText(map.get("depTime").toString());
			arri_airport.setText(map.get("dstAirport").toString());
			airline_arritime.setText(map.get("arriTime").toString());
			// These static config fields are overwritten on every flight-row bind, so they hold
			// the airports of whichever row was bound last.
			AppConfig.cityCode=map.get("orgAirport").toString();
			AppConfig.carrierName=map.get("dstAirport").toString();
			item_final_price.setText(map.get("finalPrice").toString());
			item_price.setText(map.get("oneWayPrice").toString());
			



			Log.e("stop", "stop = "+map.get("stop"));
			// A stop value of "1" selects the marked interval drawable; any other value gets the
			// plain one.
			if(map.get("stop").toString().equals("1")){
				stopCity.setBackgroundResource(R.drawable.time_interval_markss);
			}else{
				stopCity.setBackgroundResource(R.drawable.time_interval_mark);
			}
			
			// Type codes in this first list get one fixed prefix, codes in the next list get
			// another, and any other code is shown unchanged.
			if(map.get("plainStyle").toString().equals("310")
					||map.get("plainStyle").toString().equals("312")
					||map.get("plainStyle").toString().equals("AB3")
					||map.get("plainStyle").toString().equals("AB6")
					||map.get("plainStyle").toString().equals("313")
					||map.get("plainStyle").toString().equals("319")
					||map.get("plainStyle").toString().equals("320")
					||map.get("plainStyle").toString().equals("321")
					||map.get("plainStyle").toString().equals("332")				
					||map.get("plainStyle").toString().equals("340")
					||map.get("plainStyle").toString().equals("343")
					||map.get("plainStyle").toString().equals("300")
					||map.get("plainStyle").toString().equals("330")){//空客机型
				
				plainTpye.setText("空客" + map.get("plainStyle").toString());
				
			} else if (map.get("plainStyle").toString().equals("73G")
					|| map.get("plainStyle").toString().equals("73M")
					|| map.get("plainStyle").toString().equals("73S")
					|| map.get("plainStyle").toString().equals("732")
					|| map.get("plainStyle").toString().equals("733")
					|| map.get("plainStyle").toString().equals("734")
					|| map.get("plainStyle").toString().equals("735")
					|| map.get("plainStyle").toString().equals("736")
					|| map.get("plainStyle").toString().equals("737")
					|| map.get("plainStyle").toString().equals("738")
					|| map.get("plainStyle").toString().equals("74E")
					|| map.get("plainStyle").toString().equals("74L")
					|| map.get("plainStyle").toString().equals("74M")
					|| map.get("plainStyle").toString().equals("744")
					|| map.get("plainStyle").toString().equals("747")
					|| map.get("plainStyle").toString().equals("757")
					|| map.get("plainStyle").toString().equals("763")
					|| map.get("plainStyle").toString().equals("767")
					|| map.get("plainStyle").toString().equals("772")
					|| map.get("plainStyle").toString().equals("777")
					|| map.get("plainStyle").toString().equals("74P")
					|| map.get("plainStyle").toString().equals("762")) //波音机型
				 {
				plainTpye.setText("波音" + map.get("plainStyle").toString());
			} else {
				plainTpye.setText(map.get("plainStyle").toString());
			}

			
			// Both discountCode and saveMoney must parse as numbers, or getView throws. With
			// resourceCode 2 and discount 35, the row shows the special-fare badge. With
			// resourceCode 1 and saveMoney 50, it shows 省50. A saveMoney of 10 or less hides the
			// badge.
			Float discountCode = Float.valueOf(map.get("discountCode").toString());
			
			//resourceCode为2且折扣不大于40时为特价票
			if((map.get("resourceCode").toString().equals("2") && discountCode <= 40 )){
				
				rankSaveMoney.setVisibility(View.VISIBLE);
				rankSaveMoney.setText("特价票");
				rankSaveMoney.setTextSize(13);
				rankSaveMoney.setBackgroundResource(R.drawable.tejia);
				
			}else if(Integer.parseInt(map.get("saveMoney").toString()) > 10){
				
				rankSaveMoney.setVisibility(View.VISIBLE);
				rankSaveMoney.setText("省" + map.get("saveMoney").toString());
				
			}else{
				
				rankSaveMoney.setVisibility(View.INVISIBLE);
				
			}
			
			// 时间段控制
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

			// All four times are parsed by the same HH:mm formatter onto the same day, so
			// comparing millis compares clock times. For example, 07:30 aligns left, 12:00 to
			// 17:59 aligns center, and 18:00 onward or anything before 06:00 aligns right with 70
			// pixels of right padding.
			try {
				Date date1 = formatter.parse(map.get("depTime").toString());
				Date date2 = formatter.parse("06:00");
				Date date3 = formatter.parse("12:00");
				Date date4 = formatter.parse("18:00");
				long formatdate1 = date1.getTime();
				long formatdate2 = date2.getTime();
				long formatdate3 = date3.getTime();
				long formatdate4 = date4.getTime();

				if (formatdate1 >= formatdate2 && formatdate1 < formatdate3) {
					y_axis.setGravity(Gravity.LEFT);
				} else if (formatdate1 >= formatdate3 && formatdate1 < formatdate4) {

					y_axis.setGravity(Gravity.CENTER);
				} else {
					y_axis.setGravity(Gravity.RIGHT);
					y_axis.setPadding(0, 0, 70, 0);

				}

			} catch (ParseException e) {
				// An unparseable depTime leaves the row's alignment as inflated.
				e.printStackTrace();
			}
			// 图片加载部分
			// 创建头像集合
			List mapPeopleImage = new ArrayList();

			// 姓名集合
			List mapPeopleName = new ArrayList();

			// 乘客信息集合
			ArrayList<CoTravelerInfo> stringArray = new ArrayList<CoTravelerInfo>();



			// Year, month and day are joined with no separator or padding, exactly as the activity
			// holds them, and sent as the loader's first string.
			String date = "" + activity.year + activity.month + activity.day;
			String airlineCode = map.get("airline").toString();
			// 当集合为空时，加载集合
			if (FlightListActivity.photoCodesByPosition.get(position) == null) {
				// The flag ensures the loader starts at most once per flight for this adapter,
				// even though getView runs again on each scroll. Binds made while it runs leave
				// the grid unfilled.
				if (loaded[position - 2]) {
					loaded[position - 2] = false;
					try {
						// The three fresh lists become this position's cached entries, and the
						// loader fills the views inflated by this call.
						new AirlineLogoLoader(this,
						mapPeopleImage, mapPeopleName, stringArray, position,
						peopleCount, backgournd, lvbackgound, point, hiddenBack, shadow,
						samepeopletext, same_background).execute(new String[] { date, airlineCode });
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} 

			else {
				// Cached codes exist only after a loader has finished with at least one entry.
				// These branches follow the loader's rules: more than six codes show five avatars
				// and an X count, and one to six codes show each non-null code.
				List localList = FlightListActivity.photoCodesByPosition
						.get(position);
				
				 mapPeopleImage = new ArrayList();
				 //若该航班查询到共乘用户，显示共乘用户头像
				if (localList != null && localList.size() > 6) {
					mapPeopleImage = Arrays.asList("http://service.airtravel.example/"
							+ localList.get(0) + "_S.JPG", "http://service.airtravel.example/"
							+ localList.get(1) + "_S.JPG", "http://service.airtravel.example/"
							+ localList.get(2) + "_S.JPG", "http://service.airtravel.example/"
							+ localList.get(3) + "_S.JPG", "http://service.airtravel.example/"
							+ localList.get(4) + "_S.JPG");
					peopleCount.setVisibility(View.VISIBLE);
					backgournd.setVisibility(View.VISIBLE);
					lvbackgound.setVisibility(View.VISIBLE);
					point.setVisibility(View.VISIBLE);
					hiddenBack.setVisibility(View.GONE);
					shadow.setVisibility(View.VISIBLE);
					samepeopletext.setVisibility(View.VISIBLE);
					same_background.setVisibility(View.VISIBLE);
					// 人头像多于6人时，会显示出有多少与用户同一航班
					peopleCount.setText("X" + localList.size());

					
				} else if (localList != null && localList.size() <= 6
						&& localList.size() > 0) {

					for (int i = 0; i < localList.size(); i++) {
						if(localList.get(i) != null)
						mapPeopleImage
								.add("http://service.airtravel.example/"
										+ localList.get(i) + "_S.JPG");
					}

					lvbackgound.setVisibility(View.VISIBLE);
					point.setVisibility(View.VISIBLE);
					hiddenBack.setVisibility(View.GONE);
					shadow.setVisibility(View.VISIBLE);
					samepeopletext.setVisibility(View.VISIBLE);
					same_background.setVisibility(View.VISIBLE);
				}
				
				Log.i("AirlineListAdapter->getView", "position="+position+"---second mapImageUrl = "+mapPeopleImage);
				// 设置适配器
				imageAdapter = new GalleryAdapter(context,
						mapPeopleImage);
				same_background.setAdapter(imageAdapter);
					
			} 
		
			
			
		}		
		return convertView;

	}
}
