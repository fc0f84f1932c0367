package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.a.b_2;
import com.google.a.a.a.bm;

import cn.net.fennonix.flight.adapter.GalleryAdapter;
import cn.net.fennonix.flight.method.CoTravelerInfo;
import cn.net.fennonix.flight.utils.AppConfig;
import cn.net.fennonix.flight.utils.AppHelper;
import cn.net.fennonix.flight.utils.FlightDictionary;
import cn.net.fennonix.flight.utils.SamePeopleDialog;
import cn.net.fennonix.flight.views.PositionsGallery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 航班列表：列表模式显示 FlightSearchActivity.searchResult 中的航班，详情模式显示选中航班的舱位，
 * 选中舱位后进入支付页面。查询条件（日期、城市）来自配置 Detail。
 */
public class FlightListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	// 航班的属性（flightSearchMessages 的每一项），原样读出
	private static final String[] FLIGHT_KEYS = { "airline", "orgAirport", "dstAirport", "orgTerm", "dstTerm",
			"depTime", "arriTime", "stop", "plainStyle", "airportTax", "fuelTax" };
	// 舱位的属性（航班 cabins 的每一项），原样读出
	private static final String[] CABIN_KEYS = { "fareCabin", "fareBasis", "finalPrice", "onewayPrice",
			"discountRate", "disCode", "ChildCode", "payCode", "remain", "refundRule", "saveMoney", "resourceCode",
			"plcId", "disc", "extReward", "profits" };

	// 当前布局：0为列表，1为详情
	static int backMode = 0;
	// 选中航班在列表中的位置（列表前两行是表头，所以从2开始）
	static int selectedPosition = 2;
	// 同机人头像代码和姓名，按列表位置
	static Map<Integer, List> photoCodesByPosition;
	static Map<Integer, List<String>> photoNamesByPosition;

	// 同机人信息，按列表位置
	Map<Integer, ArrayList<CoTravelerInfo>> extraParams;
	// 同机人接口返回的原文
	String pendingText;
	// 航班，与列表同序（列表位置减2）
	List<Map<String, String>> flightList;
	// 选中航班的舱位
	List<Map<String, String>> cabinMessages;
	// 舱位指示点
	ImageView[] dotViews;
	String year, month, day, week, orgCity, dstCity;
	// 选中航班的航班号、起飞和到达时间
	String airline, depTime, arriTime;
	// 选中舱位，分享用
	String cabinTitle, priceText, shareAirline, shareCompany, shareNote, shareCabinCode;
	String weiboShareText;
	Intent launchIntent;
	Drawable backgroundDrawable;
	View backgroundView;
	AppHelper shareHelper;
	bm tracker;

	private FlightListHandler handler = new FlightListHandler(this);
	private FlightDictionary dictionary;
	private SamePeopleDialog samePeopleDialog;
	// 选中舱位的折扣
	private String disCode;

	private ListView flightListView;
	private TextView listBackText, listModifyText, listTitleText, sortTimeText, sortPriceText;

	private TextView detailBackText, detailShareText, detailTitleText, detailFlightText, detailPriceText;
	private PositionsGallery spaceGallery;
	private LinearLayout dotsLayout;
	private GridView samePeopleGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launchIntent = getIntent();
		shareHelper = new AppHelper(this);
		tracker = com.google.a.a.a.n.b();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		samePeopleDialog = new SamePeopleDialog(this, R.style.my_dialog, metrics.heightPixels, metrics.widthPixels);
		handler.sendEmptyMessage(1);
	}

	/** 列表页控件 */
	void bindViews() {
		backgroundView = findViewById(R.id.flight_list_background);
		listBackText = (TextView) findViewById(R.id.flight_list_back);
		listModifyText = (TextView) findViewById(R.id.flight_list_modify);
		listTitleText = (TextView) findViewById(R.id.flight_list_title);
		sortTimeText = (TextView) findViewById(R.id.flight_list_sort_time);
		sortPriceText = (TextView) findViewById(R.id.flight_list_sort_price);
		flightListView = (ListView) findViewById(R.id.flight_list_view);
	}

	/** 查询时下载的城市背景图，没有时为null */
	void loadBackground() {
		String imageName = getSharedPreferences("user_info", MODE_PRIVATE).getString("citysImageName", null);
		backgroundDrawable = Drawable.createFromPath(getFilesDir() + "/" + imageName);
	}

	void setBackgroundImage() {
		if (backgroundDrawable != null) {
			backgroundView.setBackgroundDrawable(backgroundDrawable);
		} else {
			backgroundView.setBackgroundResource(R.drawable.default_bg);
		}
	}

	/** 查询条件，FlightSearchActivity 查询成功时保存 */
	void initSearchInfo() {
		SharedPreferences detail = getSharedPreferences("Detail", MODE_PRIVATE);
		year = detail.getString("year", "");
		month = detail.getString("month", "");
		day = detail.getString("day", "");
		week = detail.getString("week", "");
		orgCity = detail.getString("orgCity", "");
		dstCity = detail.getString("dstCity", "");
	}

	/** 机场和航空公司名称 */
	void loadAirportNames() {
		dictionary = new FlightDictionary(this);
	}

	/** 由查询结果生成航班列表，每个航班显示其最低价舱位 */
	void buildFlightList() {
		a.b.a.h messages = (a.b.a.h) FlightSearchActivity.searchResult.d("flightSearchMessages");
		flightList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < messages.a_(); i++) {
			a.b.a.h flight = (a.b.a.h) messages.a_(i);
			Map<String, String> map = new HashMap<String, String>();
			for (String key : FLIGHT_KEYS) {
				map.put(key, flight.d(key).toString());
			}
			map.put("index", String.valueOf(i));
			map.put("airlineCo", dictionary.getAirlineName(map.get("airline")));
			map.put("orgAirportCode", map.get("orgAirport"));
			map.put("dstAirportCode", map.get("dstAirport"));
			map.put("orgAirport", airportName(map.get("orgAirportCode")));
			map.put("dstAirport", airportName(map.get("dstAirportCode")));

			Map<String, String> lowest = null;
			for (Map<String, String> cabin : readCabins(flight, map)) {
				if (lowest == null
						|| Integer.parseInt(cabin.get("finalPrice")) < Integer.parseInt(lowest.get("finalPrice"))) {
					lowest = cabin;
				}
			}
			map.put("finalPrice", lowest.get("finalPrice"));
			map.put("oneWayPrice", lowest.get("onewayPrice"));
			map.put("discountCode", lowest.get("disCode"));
			map.put("resourceCode", lowest.get("resourceCode"));
			map.put("saveMoney", lowest.get("saveMoney"));
			flightList.add(map);
		}
	}

	private String airportName(String code) {
		String name = dictionary.getAirportName(code);
		return name != null ? name : code;
	}

	/** 一个航班的舱位 */
	private List<Map<String, String>> readCabins(a.b.a.h flight, Map<String, String> flightMap) {
		a.b.a.h cabins = (a.b.a.h) flight.d("cabins");
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < cabins.a_(); i++) {
			a.b.a.h cabin = (a.b.a.h) cabins.a_(i);
			Map<String, String> map = new HashMap<String, String>();
			for (String key : CABIN_KEYS) {
				map.put(key, cabin.d(key).toString());
			}
			map.put("airlineNo", flightMap.get("airline"));
			map.put("airlineCos", flightMap.get("airlineCo"));
			map.put("queen", map.get("disCode"));
			map.put("CanbinCode", map.get("fareCabin"));
			list.add(map);
		}
		return list;
	}

	void populateList() {
		listTitleText.setText(orgCity + "→" + dstCity + "  " + month + "月" + day + "日 " + week);
		extraParams = new HashMap<Integer, ArrayList<CoTravelerInfo>>();
		flightListView.setAdapter(new FlightListAdapter(this, this, flightList));
	}

	void setListeners() {
		listBackText.setOnClickListener(this);
		listModifyText.setOnClickListener(this);
		sortTimeText.setOnClickListener(this);
		sortPriceText.setOnClickListener(this);
		flightListView.setOnItemClickListener(this);
	}

	/** 详情页控件 */
	void bindDetailViews() {
		backgroundView = findViewById(R.id.flight_detail_background);
		detailBackText = (TextView) findViewById(R.id.flight_detail_back);
		detailShareText = (TextView) findViewById(R.id.flight_detail_share);
		detailTitleText = (TextView) findViewById(R.id.flight_detail_title);
		detailFlightText = (TextView) findViewById(R.id.flight_detail_flight);
		detailPriceText = (TextView) findViewById(R.id.flight_detail_price);
		spaceGallery = (PositionsGallery) findViewById(R.id.flight_detail_spaces);
		dotsLayout = (LinearLayout) findViewById(R.id.flight_detail_dots);
		samePeopleGrid = (GridView) findViewById(R.id.flight_detail_samepeople);
	}

	/** 选中的航班及其舱位；航班数据也放进支付页面要读的 AppConfig */
	void loadPassedData() {
		Map<String, String> flight = flightList.get(selectedPosition - 2);
		a.b.a.h messages = (a.b.a.h) FlightSearchActivity.searchResult.d("flightSearchMessages");
		cabinMessages = readCabins((a.b.a.h) messages.a_(Integer.parseInt(flight.get("index"))), flight);
		airline = flight.get("airline");
		depTime = flight.get("depTime");
		arriTime = flight.get("arriTime");

		AppConfig.flightCode = airline;
		AppConfig.lowTimeLimit = depTime;
		AppConfig.highTimeLimit = arriTime;
		AppConfig.departureTerminal = flight.get("orgTerm");
		AppConfig.arrivalTerminal = flight.get("dstTerm");
		AppConfig.passengerName = flight.get("orgAirportCode");
		AppConfig.idNumber = flight.get("dstAirportCode");
		AppConfig.cabinClass = year + "-" + month + "-" + day + " " + depTime;
		AppConfig.flightTime = flight.get("orgAirport");
		AppConfig.arrivalTime = flight.get("dstAirport");
		AppConfig.stopCount = flight.get("airportTax");
		AppConfig.transferCount = flight.get("fuelTax");
		AppConfig.currentPage = flight.get("plainStyle");
		AppConfig.dateText = flight.get("airlineCo");
	}

	void setActionListeners() {
		detailBackText.setOnClickListener(this);
		detailShareText.setOnClickListener(this);
		spaceGallery.setOnItemSelectedListener(new FlightSelectionListener(this));
		spaceGallery.setOnItemClickListener(new FlightItemClickListener(this));
		samePeopleGrid.setOnItemClickListener(new FlightListItemClickListener(this, samePeopleDialog));
	}

	void refreshViews() {
		detailTitleText.setText(orgCity + "飞往" + dstCity + "  " + year + "年" + month + "月" + day + "日 " + week);
		detailFlightText.setText(AppConfig.dateText + airline + "  " + depTime + " " + AppConfig.flightTime + " → "
				+ arriTime + " " + AppConfig.arrivalTime);

		dotsLayout.removeAllViews();
		dotViews = new ImageView[cabinMessages.size()];
		for (int i = 0; i < dotViews.length; i++) {
			dotViews[i] = new ImageView(this);
			dotViews[i].setBackgroundResource(R.drawable.seekbarbai);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
			params.setMargins(6, 0, 6, 0);
			dotsLayout.addView(dotViews[i], params);
		}
		spaceGallery.setAdapter(new FlightSpaceAdapter(this, this, cabinMessages));

		// 同机人头像
		List urls = new ArrayList();
		List codes = photoCodesByPosition == null ? null : photoCodesByPosition.get(selectedPosition);
		if (codes != null) {
			for (Object code : codes) {
				urls.add("http://service.airtravel.example/" + code + "_S.JPG");
			}
		}
		samePeopleGrid.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
		samePeopleGrid.setAdapter(new GalleryAdapter(this, urls));
	}

	/** 显示选中舱位的价格和折扣 */
	void queryCabinDetail(String discountRate, String finalPrice, String disCode) {
		this.disCode = disCode;
		detailPriceText.setText("￥" + finalPrice + ("".equals(discountRate) ? "" : "（" + discountRate + "）"));
	}

	/** 航程时长，如"2小时15分"；到达时间早于起飞时间时为次日到达 */
	String calcDuration(String dep, String arr, SimpleDateFormat format) {
		try {
			long minutes = (format.parse(arr).getTime() - format.parse(dep).getTime()) / 60000;
			if (minutes < 0) {
				minutes += 24 * 60;
			}
			return minutes / 60 + "小时" + minutes % 60 + "分";
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 以选中的航班和舱位进入支付页面 */
	void goToPayPage() {
		Intent intent = new Intent(this, FlightPayActivity.class);
		intent.putExtra("R_AIRfltClass", AppConfig.fareClass);
		intent.putExtra("R_POLRemain", AppConfig.seatFlags);
		intent.putExtra("R_POLplcId", AppConfig.minPrice);
		intent.putExtra("R_POLdisc", AppConfig.maxPrice);
		intent.putExtra("R_POLibePrice", AppConfig.maxAmount);
		intent.putExtra("oAirlineNumber", AppConfig.flightCode);
		intent.putExtra("R_org_time", AppConfig.lowTimeLimit);
		intent.putExtra("R_dst_time", AppConfig.highTimeLimit);
		intent.putExtra("R_AIRorg_Term", AppConfig.departureTerminal);
		intent.putExtra("R_AIRdst_Term", AppConfig.arrivalTerminal);
		intent.putExtra("R_AIRorgCity", AppConfig.passengerName);
		intent.putExtra("R_AIRdstCity", AppConfig.idNumber);
		intent.putExtra("R_AIRdepartureTime", AppConfig.cabinClass);
		intent.putExtra("R_POFinalPrice", AppConfig.upperLimit);
		intent.putExtra("R_discountRate", AppConfig.discountRate);
		intent.putExtra("R_airportTax", AppConfig.stopCount);
		intent.putExtra("R_fuelTax", AppConfig.transferCount);
		intent.putExtra("planeType", AppConfig.currentPage);
		intent.putExtra("profits", cabinMessages.get(spaceGallery.getSelectedItemPosition()).get("profits"));
		intent.putExtra("ticketPlatformType", AppConfig.filterType);
		intent.putExtra("R_AirCo", AppConfig.dateText);
		intent.putExtra("R_date", year + "-" + month + "-" + day + " " + week);
		intent.putExtra("R_City", orgCity);
		intent.putExtra("R_arrive", dstCity);
		intent.putExtra("R_disCode", disCode);
		intent.putExtra("R_fareBasis", AppConfig.pageSize);
		intent.putExtra("R_payDepTerm", AppConfig.flightTime);
		intent.putExtra("R_payArrTerm", AppConfig.arrivalTime);
		intent.putExtra("R_payOrgDate", AppConfig.statusText);
		intent.putExtra("R_payAirlin", AppConfig.dateText + AppConfig.flightCode);
		// 目的地天气，查询时取得
		AppConfig.loadingDrawableId = (Integer) FlightSearchActivity.extras.get("icon");
		AppConfig.temperatureText = (String) FlightSearchActivity.extras.get("temp");
		startActivity(intent);
	}

	/** 分享选中的航班到新浪微博 */
	private void shareFlight() {
		weiboShareText = "我在" + getResources().getString(R.string.app_name) + "找到" + year + "年" + month + "月" + day
				+ "日" + orgCity + "飞往" + dstCity + "的" + dictionary.getAirlineName(shareCompany) + shareAirline
				+ "航班，" + cabinTitle + "（" + shareCabinCode + "舱）只要￥" + priceText + "，原价￥" + shareNote;
		b_2.a("YOUR_WEIBO_APP_KEY", "http://www.sina.com").a(this, new WeiboAuthListener4(this));
	}

	/** 回到查询页面；modify 为 true 时保留本次查询条件，取消修改时回到本列表 */
	private void backToSearch(boolean modify) {
		Intent intent = new Intent(this, FlightSearchActivity.class);
		if (modify) {
			intent.putExtra("cancel", 1);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.flight_list_back:
			backToSearch(false);
			break;
		case R.id.flight_list_modify:
			backToSearch(true);
			break;
		case R.id.flight_list_sort_time:
			Collections.sort(flightList, new DepTimeComparator(this));
			populateList();
			break;
		case R.id.flight_list_sort_price:
			Collections.sort(flightList, new FlightPriceComparator(this));
			populateList();
			break;
		case R.id.flight_detail_back:
			handler.sendEmptyMessage(1);
			break;
		case R.id.flight_detail_share:
			shareFlight();
			break;
		}
	}

	/** 列表中点击航班，显示其舱位 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= 2) {
			selectedPosition = position;
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backMode == 1) {
				handler.sendEmptyMessage(1);
			} else {
				backToSearch(false);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			com.google.a.a.a.n.a().a(this);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			com.google.a.a.a.n.a().b(this);
		} catch (Exception e) {
			e.getMessage();
		}
	}
}
