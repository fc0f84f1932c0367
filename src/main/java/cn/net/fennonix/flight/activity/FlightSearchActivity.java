/*
 * Lets the user choose an origin city, a destination city and a travel date, then runs a flight
 * search on a background thread and opens the flight list when flights come back. onCreate loads
 * the city-to-code table, binds views and listeners, restores cities from the "Detail"
 * preferences, works out today and the date two days ahead, and builds the calendar grid.
 * startSearch checks the two city texts, shows the loading dialog and starts a thread on
 * searchTask. handleSearchResult reads the shared static searchResult and either saves the choices
 * and opens the list screen or shows a toast. An intent extra "cancel" equal to 1 switches the
 * screen into a mode whose back paths return to the flight list instead of the main menu.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.fennonix.flight.adapter.CalendarAdapter;
import cn.net.fennonix.flight.adapter.CityAdapter;
import cn.net.fennonix.flight.method.CalendarUtil;
import cn.net.fennonix.flight.net.NetworkTypeUtil;
import cn.net.fennonix.flight.utils.LoadingDialogHelper;
import cn.net.fennonix.flight.views.CustomAutoText;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, touch and dropdown-item listener; each handler switches on the view id to
 * tell the widgets apart.
 */
public class FlightSearchActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
	private DisplayMetrics dm;
	RelativeLayout clearDatePanel;// 清空日期面板

	private RelativeLayout orgCityLayout;
	private RelativeLayout dstCityLayout;
	private RelativeLayout chooseCityLayout;
	ImageView orgCityBackImage;// 点击购票城市弹出下拉列表后的背景
	ImageView dstCityBackImage;
	ImageView clearDstCityButton, clearOrgCityButton;// 去程和返程城市的清空按钮
	EditText startDateEdit;// 已选的购票日期
	/**
	 * Display width in pixels, filled in by initCityInputs; the layout methods divide it to size
	 * the two city panels, so it is 0 until that has run.
	 */
	private int screenWidth;
	/**
	 * Set in bindViews from the "cancel" extra; when true, initCityInputs slides the date-clear
	 * and city panels in, and a tap on the date field shows the clear panel again.
	 */
	private boolean cancelMode;
	private TextView returnMenuText;// 返回主菜单
	TextView searchButtonHuang, searchButtonHui;// 查询按钮

	GridView calendarGrid;// 日历控件
	TextView todayText, lastMonthText, nextMonthText;
	ImageButton lastMonthButton, nextMonthButton;

	// 当前系统时间的年、月、日
	int currentYear, currentMonth, currentDay;
	/**
	 * @Fields plusTwoYear : 加上两天的年
	 */
	int plusTwoYear;
	// 当前时间加上两天的月，日
	int plusTwoMonth, plusTwoDay;
	boolean initialized;
	// 出发城市 返程城市
	private String orgCity;
	String dstCity;
	/**
	 * Written as true to the "user_info" preferences on every search attempt.
	 */
	private boolean isSearchFlight;
	// 出发城市三字码，返程城市三字码
	String orgCityCode, dstCityCode;
	CustomAutoText orgCityInput;
	CustomAutoText dstCityInput;
	// 用于判断“查询中”的功能
	boolean searchEnabled = true;
	/**
	 * startSearch only shows this dialog and starts a search thread while searchEnabled is true.
	 */
	LoadingDialogHelper loadingDialog = new LoadingDialogHelper();

	/**
	 * Static slot shared with code outside this class; handleSearchResult reads it and treats null
	 * as a failed search.
	 */
	public static a.b.a.h searchResult;
	private SharedPreferences.Editor prefsEditor;

	CalendarAdapter calendarAdapter;// 日历控件
	int calendarYear, calendarMonth;// calendar跳转月份
	/**
	 * @Fields detailPrefs : 户数据
	 */
	SharedPreferences detailPrefs;
	Intent intent;

	public static Map extras;
	a.b.a.h resultCache;
	String orgCityName, dstCityName;
	CalendarUtil weekHelper;
	String travelDate;
	String cachedText;
	/**
	 * Parts of the chosen travel day; dayText holds the year that handleSearchResult stores under
	 * "year", while dayText2 holds the day.
	 */
	String yearText, monthText, dayText, dayText2, weekText;
	/**
	 * Today and today plus two days, formatted with yyyy-M-d, so month and day carry no zero
	 * padding.
	 */
	private String todayString, plusTwoString;
	String paddedMonth, paddedDay;
	private String savedOrgCity, savedDstCity;
	/**
	 * City names that startSearch accepts; initCityInputs puts each one in validCityMap with the
	 * value "1".
	 */
	private String[] citySequence;
	/**
	 * Maps a city name to its code; loadCityCodes fills it from two parallel resource arrays.
	 */
	private Map cityCodeMap;
	private Map validCityMap;

	private Thread searchThread;

	/**
	 * startSearch wraps this same Runnable in a new Thread on each search.
	 */
	Runnable searchTask = new FlightSearchRunnable(this);

	public Handler uiHandler = new FlightSearchHandler(this);

	Date today;
	/**
	 * Fallback cities used when the "Detail" preferences hold no saved origin or destination.
	 */
	String defaultOrgCity = "北京";

	String defaultDstCity = "上海";
	SimpleDateFormat dateFormat;

	/**
	 * Derives the current and plus-two-day year, month and day by formatting with yyyy-M-d and
	 * splitting on "-". It reads this.today rather than its argument, so today must be set first.
	 * Calendar.add handles rollover, so the last two days of December land in January and
	 * plusTwoYear becomes currentYear + 1.
	 */
	void updateDates(Date date) {
		this.dateFormat = new SimpleDateFormat("yyyy-M-d");
		Calendar currentClock = Calendar.getInstance();
		currentClock.setTime(this.today);

		// 当前时间加上两天
		currentClock.add(Calendar.DATE, 2);

		this.plusTwoString = dateFormat.format(currentClock.getTime());
		this.todayString = dateFormat.format(this.today);
		// Split pieces have no padding, so a single-digit month such as March parses from "3" to
		// 3; onCreate adds the leading zero later.
		this.currentYear = Integer.parseInt(this.todayString.split("-")[0]);
		this.currentMonth = Integer.parseInt(this.todayString.split("-")[1]);
		this.currentDay = Integer.parseInt(this.todayString.split("-")[2]);

		this.plusTwoYear = Integer.parseInt(this.plusTwoString.split("-")[0]);
		this.plusTwoMonth = Integer.parseInt(this.plusTwoString.split("-")[1]);
		this.plusTwoDay = Integer.parseInt(this.plusTwoString.split("-")[2]);
	}

	/**
	 * @Title: bindCalendarGrid
	 * @Description: 绑定日历控件
	 */
	final void bindCalendarGrid() {
		// Taps on day cells go to FlightDateItemClickListener, which is given this activity.
		calendarGrid = (GridView) findViewById(R.id.gridview);
		calendarGrid
				.setOnItemClickListener(new FlightDateItemClickListener(this));
	}

	/**
	 * @Title: resetLayout
	 * @Description: 重置图标布局
	 */
	final void resetLayout() {

		// Returns both city panels to the plain background and to equal widths.
		dstCityBackImage.setBackgroundResource(R.drawable.etcity);
		orgCityBackImage.setBackgroundResource(R.drawable.etcity);
		// Each panel gets 9/20 of the width, leaving a tenth between them; on a 720-pixel screen
		// each is 324 pixels, one pinned left and one pinned right.
		LayoutParams orglp = new LayoutParams(
				screenWidth * 9 / 20, LayoutParams.WRAP_CONTENT);
		LayoutParams dstlp = new LayoutParams(
				screenWidth * 9 / 20, LayoutParams.WRAP_CONTENT);

		orglp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		dstlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		orgCityLayout.setLayoutParams(orglp);
		dstCityLayout.setLayoutParams(dstlp);
		// Moving focus to the date field takes it away from whichever city input was being edited.
		startDateEdit.requestFocus();
	}

	/**
	 * Must run after the views are found and cancelMode is set, which is why bindViews calls it
	 * near the end. Both inputs share one CityAdapter over the city1 array.
	 */
	private void initCityInputs() {
		if (cancelMode) {
			showClearPanel();
			animateClearPanelIn();
			animateChooseCityIn();
		} else
			hideClearPanel();
		List<String> city = Arrays.asList(getResources().getStringArray(
				R.array.city1));

		CityAdapter cityAdapter = new CityAdapter(this,
				R.layout.city_list_item, city, -1);
		citySequence = getResources().getStringArray(R.array.citySequence);

		orgCityInput.setAdapter(cityAdapter);
		dstCityInput.setAdapter(cityAdapter);
		orgCityInput.setDropDownBackgroundDrawable(getResources().getDrawable(
				R.color.autocompletetextview));
		dstCityInput.setDropDownBackgroundDrawable(getResources().getDrawable(
				R.color.autocompletetextview));

		// startSearch treats a name as valid only if its entry here equals "1", so any name
		// outside citySequence fails the check.
		validCityMap = new HashMap();
		for (int i = 0; i < citySequence.length; i++) {
			validCityMap.put(citySequence[i], "1");
		}

		// Captures screenWidth, which resetLayout, focusOrgCity and focusDstCity all use to size
		// the panels.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}

	// 清空日期面板从下往上
	final void animateClearPanelIn() {
		// Slides the panel up over 1000 ms from 96% of its own height below its place; it is made
		// visible before the animation starts so it is drawn while moving.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.96f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(1000);
		clearDatePanel.setVisibility(View.VISIBLE);
		clearDatePanel.setAnimation(animation);
		animation.startNow();
	}

	/**
	 * @Title: animateChooseCityIn
	 * @Description: 选择城市界面从上往下方法
	 */
	private void animateChooseCityIn() {
		// Mirror of animateClearPanelIn: starts 96% of its height above its place and drops in
		// over 1000 ms.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -0.96f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(1000);
		chooseCityLayout.setVisibility(View.VISIBLE);
		chooseCityLayout.setAnimation(animation);
		animation.startNow();
	}

	/**
	 * @Title: animateChooseCityOut
	 * @Description: 选择城市界面返回方法
	 */
	private void animateChooseCityOut() {
		// Moves the panel up by its full height over 1000 ms. The view is set GONE before the
		// animation is attached, and setFillAfter(false) leaves no transform applied when the
		// animation ends.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		animation.setDuration(1000);
		animation.setFillAfter(false);
		chooseCityLayout.setVisibility(View.GONE);
		chooseCityLayout.setAnimation(animation);
		animation.startNow();
	}

	/**
	 * @Title: animateClearPanelOut
	 * @Description: 日期界面返回方法
	 */
	private void animateClearPanelOut() {
		// Same as animateChooseCityOut, but the panel moves down by its full height.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		animation.setDuration(1000);
		animation.setFillAfter(false);
		clearDatePanel.setVisibility(View.GONE);
		clearDatePanel.setAnimation(animation);
		animation.startNow();
	}

	private void showClearPanel() {
		clearDatePanel.setVisibility(View.VISIBLE);
		// The two panel states install different focus listeners on the date field, so what a
		// focus change does depends on which of these two methods ran last.
		startDateEdit
				.setOnFocusChangeListener(new FlightSearchFocusListener(this));
	}

	private void hideClearPanel() {
		clearDatePanel.setVisibility(View.GONE);
		startDateEdit
				.setOnFocusChangeListener(new FlightSearchDateFocusListener(
						this));
	}

	/**
	 * Finds the month header and the previous/next month controls; onCreate wires the buttons and
	 * fills the header after this has run.
	 */
	private void bindDateViews() {
		this.todayText = ((TextView) findViewById(R.id.date_today));
		this.lastMonthButton = ((ImageButton) findViewById(R.id.last_month));
		this.nextMonthButton = ((ImageButton) findViewById(R.id.next_month));
		this.lastMonthText = ((TextView) findViewById(R.id.last_month_text));
		this.nextMonthText = ((TextView) findViewById(R.id.next_month_text));
	}

	/**
	 * @Title: initCityValues
	 * @Description: 初始化城市值的方法
	 */
	private void initCityValues() {
		// When a "cityCode" extra is present it replaces the saved destination text; the origin
		// always comes from the preferences or the default.
		String cityCode = this.intent.getStringExtra("cityCode");
		this.savedOrgCity = this.detailPrefs.getString("orgCity",
				this.defaultOrgCity);
		this.savedDstCity = this.detailPrefs.getString("dstCity",
				this.defaultDstCity);

		// 加载已保存的现场
		if (cityCode != null)
			this.dstCityInput.setText(cityCode);
		else
			this.dstCityInput.setText(this.savedDstCity);
		this.orgCityInput.setText(this.savedOrgCity);
		Log.e("MM", "initCityDate"+dstCityInput.getText().toString());
	}

	/**
	 * @Title: focusOrgCity
	 * @Description: 获取出发城市焦点方法
	 */
	private void focusOrgCity() {
		// Highlights the origin panel and widens it to 3/5 of the screen while the destination
		// shrinks to 2/5; on 720 pixels that is 432 and 288. The origin is placed left of the
		// destination panel with a 16-pixel gap instead of being pinned to the parent edge.
		orgCityBackImage.setBackgroundResource(R.drawable.etdate);
		dstCityBackImage.setBackgroundResource(R.drawable.etcity);
		orgCityInput.setFocusable(true);
		orgCityInput.setFocusableInTouchMode(true);
		LayoutParams orglp = new LayoutParams(
				screenWidth * 3 / 5, LayoutParams.WRAP_CONTENT);
		LayoutParams dstlp = new LayoutParams(
				screenWidth * 2 / 5, LayoutParams.WRAP_CONTENT);
		dstlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		orglp.addRule(RelativeLayout.LEFT_OF, R.id.relativelayout_dstcity);
		orglp.rightMargin = 16;
		orgCityLayout.setLayoutParams(orglp);
		dstCityLayout.setLayoutParams(dstlp);
	}

	/**
	 * @Title: focusDstCity
	 * @Description: 获取目的地方法
	 */
	private void focusDstCity() {
		// Reverse of focusOrgCity: the destination gets 3/5 and sits right of the origin panel
		// with a 16-pixel left margin.
		dstCityBackImage.setBackgroundResource(R.drawable.etdate);
		orgCityBackImage.setBackgroundResource(R.drawable.etcity);
		dstCityInput.setFocusable(true);
		dstCityInput.setFocusableInTouchMode(true);

		LayoutParams orglp = new LayoutParams(
				screenWidth * 2 / 5, LayoutParams.WRAP_CONTENT);
		LayoutParams dstlp = new LayoutParams(
				screenWidth * 3 / 5, LayoutParams.WRAP_CONTENT);
		dstlp.addRule(RelativeLayout.RIGHT_OF, R.id.relativelayout_orgcity);
		dstlp.leftMargin = 16;

		orgCityLayout.setLayoutParams(orglp);
		dstCityLayout.setLayoutParams(dstlp);
	}

	final void onConnectTimeout() {
		// Each failure callback first dismisses the loading dialog, then shows the same
		// search_fail toast; only the log text differs.
		loadingDialog.dismissDialog();
		Toast.makeText(this,
				getResources().getString(R.string.search_fail), Toast.LENGTH_SHORT).show();
		Log.i("查询失败", "connectTimeoutHandler");
	}

	final void onReadTimeout() {
		loadingDialog.dismissDialog();
		Toast.makeText(this,
				getResources().getString(R.string.search_fail), Toast.LENGTH_SHORT).show();
		Log.i("查询失败", "readTimeoutHanlder");
	}

	final void onIOException() {
		loadingDialog.dismissDialog();
		Toast.makeText(this,
				getResources().getString(R.string.search_fail), Toast.LENGTH_SHORT).show();
		Log.i("查询失败", "IOException");
	}

	/**
	 * @Title: showNoNetwork
	 * @Description: 显示网络问题方法
	 */
	private void showNoNetwork() {
		Toast.makeText(this,
				this.getResources().getString(R.string.search_nonet), Toast.LENGTH_SHORT).show();
	}

	/**
	 * @Title: startSearch
	 * @Description: 查询
	 */
	private void startSearch() {
		// Checks run in a fixed order and stop at the first one that fails, each with its own
		// toast; the thread starts only after all pass and while searchEnabled is true.
		orgCityBackImage.setBackgroundResource(R.drawable.etcity);
		dstCityBackImage.setBackgroundResource(R.drawable.etcity);
		isSearchFlight = true;
		this.orgCity = orgCityInput.getText().toString();
		Log.e("DebugInfo", "orgCity： ---->" + this.orgCity);
		this.dstCity = dstCityInput.getText().toString();
		Log.e("DebugInfo", "dstCity：----->" + this.dstCity);
        //将查询机票信息保存起来到 sp中的文件名为user_info
		SharedPreferences.Editor sp = getSharedPreferences(
				"user_info", Context.MODE_PRIVATE).edit();
		//将值放到xml中
		sp.putBoolean("bln_isSearchFlight", isSearchFlight);
		sp.putString("citys", dstCity);
		sp.commit();
		// Lookups happen before validation and give null for names absent from cityCodeMap, which
		// is built from a different array than validCityMap.
		this.orgCityCode = getCityCode(this.orgCity);
		this.dstCityCode = getCityCode(this.dstCity);

		// First both names must be in validCityMap. Next each must be at most four characters, all
		// in the 一 to 龥 range of the pattern. Then the two must differ, and a network type of -1
		// means no connection.
		if (!("1".equals(this.validCityMap.get(this.orgCity)))
				|| !("1".equals(this.validCityMap.get(this.dstCity))))
			Toast.makeText(FlightSearchActivity.this,
					getResources().getString(R.string.search_nocity), Toast.LENGTH_SHORT).show();
		else if (this.orgCity.length() > 4 || this.dstCity.length() > 4
				|| !this.orgCity.matches("^[一-龥]+$")
				|| !this.dstCity.matches("^[一-龥]+$"))
			Toast.makeText(FlightSearchActivity.this,
					getResources().getString(R.string.search_rightcity), Toast.LENGTH_SHORT)
					.show();
		else if (this.dstCity.equals(this.orgCity)) {
			Toast.makeText(FlightSearchActivity.this,
					getResources().getString(R.string.search_citydifferent)
							+ "\n"
							+ getResources().getString(R.string.search_choose),
					Toast.LENGTH_SHORT).show();
		} else if (-1 == NetworkTypeUtil.getNetworkType(this))
			showNoNetwork();
		else if (searchEnabled) {
			// The dialog is shown on the UI thread before the worker starts; every path in
			// handleSearchResult and each failure callback dismisses it.
			loadingDialog.showDialog(FlightSearchActivity.this);
			this.searchThread = new Thread(this.searchTask);
			this.searchThread.start();
		}
	}

	/**
	 * @Title: goBack
	 * @Description: 返回方法
	 */
	private void goBack() {
		// The incoming intent is reused as the outgoing one, so its extras carry on to the next
		// screen. In cancel mode the flags are reset to 0 and the flight list opens; otherwise the
		// main menu opens with the original flags. Either way this activity finishes.
		this.orgCityBackImage.setBackgroundResource(R.drawable.etcity);
		this.dstCityBackImage.setBackgroundResource(R.drawable.etcity);

		if (1 == intent.getIntExtra("cancel", 0)) {
			animateChooseCityOut();
			animateClearPanelOut();
			intent.setClass(FlightSearchActivity.this,
					FlightListActivity.class);
			intent.setFlags(0);
			startActivity(intent);
			finish();
			return;
		}
		intent.setClass(FlightSearchActivity.this, MainMenuActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * @Title: onStartDateClick
	 * @Description: 开始日期点击方法
	 */
	private void onStartDateClick() {
		// Restores the equal-width city layout and moves focus to the date field; in cancel mode
		// it also makes the clear panel visible and reinstalls its focus listener.
		resetLayout();
		orgCityBackImage.setBackgroundResource(R.drawable.etcity);
		dstCityBackImage.setBackgroundResource(R.drawable.etcity);

		if (cancelMode)
			showClearPanel();
		return;
	}

	public String getCityCode(String city) {
		// Gives null for a name not in the table, including an empty or mistyped input.
		return ((String) this.cityCodeMap.get(city));
	}

	/**
	 * @Title: loadCityCodes
	 * @Description: 读取城市字符串和城市三字码放入到Map集合中
	 */
	public void loadCityCodes() {
		// Pairs names and codes by index, so the n-th city maps to the n-th code. The codes array
		// must be at least as long as the names array, or the loop throws
		// ArrayIndexOutOfBoundsException; a repeated name keeps the code of its last occurrence.
		String[] cityNames = getResources().getStringArray(R.array.city);
		String[] cityCodes = getResources().getStringArray(R.array.cityCode);

		this.cityCodeMap = new HashMap();
		int nameSize = cityNames.length;
		for (int j = 0; j < nameSize; j++)
			this.cityCodeMap.put(cityNames[j], cityCodes[j]);
	}

	/**
	 * @Title: showYearMonth
	 * @Description: 显示年，月的方法
	 */
	public void showYearMonth(TextView textView) {
		// Writes the adapter's year followed by 年, its month followed by 月, then a tab.
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.calendarAdapter.getYear()).append("年")
				.append(this.calendarAdapter.getMonth()).append("月").append("\t");
		textView.setText(buffer);
		// -16777216 is 0xFF000000, opaque black.
		textView.setTextColor(-16777216);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		return;
	}

	/**
	 * @Title: bindViews
	 * @Description: 初始化所有控件
	 */
	public void bindViews() {
		// Must run after onCreate has stored the intent, because it reads the "cancel" extra to
		// set the return label and cancelMode.
		chooseCityLayout = (RelativeLayout) findViewById(R.id.choose_city);
		orgCityBackImage = (ImageView) findViewById(R.id.backorgcity);
		dstCityBackImage = (ImageView) findViewById(R.id.backdstcity);
		returnMenuText = (TextView) findViewById(R.id.return_mainmenu);
		startDateEdit = (EditText) findViewById(R.id.startdate);

		clearDatePanel = (RelativeLayout) findViewById(R.id.cleardar);
		clearDstCityButton = (ImageView) findViewById(R.id.delectdstcity);
		clearOrgCityButton = (ImageView) findViewById(R.id.delectorgcity);
		orgCityInput = (CustomAutoText) findViewById(R.id.txt_orgcitys);
		dstCityInput = (CustomAutoText) findViewById(R.id.txt_dstcitys);
		orgCityLayout = (RelativeLayout) findViewById(R.id.relativelayout_orgcity);
		dstCityLayout = (RelativeLayout) findViewById(R.id.relativelayout_dstcity);
		this.searchButtonHuang = ((TextView) findViewById(R.id.imgbtn_search_flighthuang));
		this.searchButtonHui = ((TextView) findViewById(R.id.imgbtn_search_flighthui));

		// 日历
		calendarGrid = (GridView) findViewById(R.id.gridview);

		this.startDateEdit.setCursorVisible(false);

		// A missing "cancel" extra reads as 0, which selects the exit label and normal mode.
		if (1 == this.intent.getIntExtra("cancel", 0)) {
			this.returnMenuText.setText(getResources().getString(
					R.string.search_cancel));
			cancelMode = true;
		} else {
			this.returnMenuText.setText(getResources().getString(
					R.string.exit_button));
			cancelMode = false;
		}

		startDateEdit.setOnClickListener(this);
		this.returnMenuText.setOnClickListener(this);
		this.searchButtonHuang.setOnClickListener(this);
		this.clearDstCityButton.setOnClickListener(this);
		this.clearOrgCityButton.setOnClickListener(this);
		// Both the inputs and their surrounding panels report touches to onTouch, which resizes
		// the panels as the input takes focus.
		this.orgCityInput.setOnTouchListener(this);
		this.dstCityInput.setOnTouchListener(this);
		this.orgCityLayout.setOnTouchListener(this);
		this.dstCityLayout.setOnTouchListener(this);
		// Each input gets a watcher that is given the input and its own clear button.
		this.orgCityInput.addTextChangedListener(new ClearButtonTextWatcher2(
				this, this.orgCityInput, this.clearOrgCityButton));
		this.dstCityInput.addTextChangedListener(new ClearButtonTextWatcher2(
				this, this.dstCityInput, this.clearDstCityButton));
		this.orgCityInput.setOnItemClickListener(this);
		this.dstCityInput.setOnItemClickListener(this);
		// These two run last because they need the views found above and cancelMode already set.
		initCityInputs();
		bindDateViews();
	}

	/**
	 * @Title: handleSearchResult
	 * @Description: 处理查询结果
	 */
	public void handleSearchResult() {
		// A null result, or one whose text is "anyType{}", counts as a failed search. With status
		// OK and a count above zero, it saves the date parts and both city texts to "Detail",
		// opens the flight list and finishes; a zero count shows the no-flight message with "0"
		// appended. Any other status shows the no-flight message plus the code for the three
		// listed codes, and search_fail for all other codes.
		if ((searchResult != null)
				&& (!("anyType{}".equals(searchResult.toString())))) {
			String status = searchResult.d("status").toString();

			if ("OK".equals(status)) {
				Log.d("DebugInfo", "OK----->"+ "judjeFlightCount");
				int flightTailNumbers = ((a.b.a.h) searchResult
						.d("flightSearchMessages")).a_();
				if (flightTailNumbers > 0) {
					// The key "year" receives dayText, which onCreate set to the year text; the
					// day itself goes under "day" from dayText2. onCreate and initCityValues read
					// these values back on a later launch.
					this.prefsEditor.putString("year", dayText);
					this.prefsEditor.putString("month", monthText);
					this.prefsEditor.putString("day", dayText2);
					this.prefsEditor.putString("week", weekText);
					this.prefsEditor.putString("orgCity", orgCityInput.getText()
							.toString());
					this.prefsEditor.putString("dstCity", dstCityInput.getText()
							.toString());
					this.prefsEditor.commit();

					this.intent.setClass(FlightSearchActivity.this,
							FlightListActivity.class);
					this.intent.setFlags(0);
					startActivity(this.intent);
					finish();
					// The dialog is dismissed after finish(); that call only schedules the
					// activity's end, so the dialog is still open at this point.
					this.loadingDialog.dismissDialog();
					return;
				} else {
					this.loadingDialog.dismissDialog();
					Toast.makeText(
							this,
							getResources().getString(
									R.string.search_noflight_message) + "0", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			} else {
				String code = searchResult.d("code").toString();
				this.loadingDialog.dismissDialog();
				Log.i("查询失败", "code = " + code);
				if ((code.equals("01011")) || (code.equals("01012"))
						|| (code.equals("01002")))
					Toast.makeText(
							this,
							this.getResources().getString(
									R.string.search_noflight_message)
									+ code, Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(
							this,
							getResources().getString(R.string.search_fail), Toast.LENGTH_SHORT)
							.show();
			}
		} else {
			this.loadingDialog.dismissDialog();
			Toast.makeText(this, getResources().getString(R.string.search_fail),
					Toast.LENGTH_SHORT).show();
			Log.i("查询失败", "null == sopObj_searchResult");
		}
	}

	/**
	 * @Title: dispatchKeyEvent
	 * @Description: 返回按钮监听方法
	 * @return
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Action 0 with key code 4 is a back-key press. It takes the same two routes as goBack but
		// does not reset the city backgrounds, and it returns false. Any other key goes to the
		// default dispatch, and that result is returned.
		Log.d("DebugInfo", "dispatchKeyEvent");
		boolean handled = false;
		if ((event.getAction() == 0) && (event.getKeyCode() == 4)) {
			if (1 == this.intent.getIntExtra("cancel", 0)) {
				animateChooseCityOut();
				animateClearPanelOut();
				this.intent.setClass(FlightSearchActivity.this,
						FlightListActivity.class);
				this.intent.setFlags(0);
				startActivity(this.intent);
				finish();
			} else {
				this.intent.setClass(FlightSearchActivity.this,
						MainMenuActivity.class);
				startActivity(this.intent);
				finish();
			}
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	@Override
	public void onClick(View view) {
		// Listing default first changes nothing, because Java matches case labels regardless of
		// order; taps on views not listed do nothing. Clearing a city sets its text to empty,
		// which also reaches that input's text watcher.
		switch (view.getId()) {
		default:
			break;
		case R.id.delectorgcity:
			this.orgCityInput.setText("");
			break;
		case R.id.delectdstcity:
			this.dstCityInput.setText("");
			break;
		case R.id.startdate:
			onStartDateClick();
			break;
		case R.id.return_mainmenu:
			goBack();
			break;
		case R.id.imgbtn_search_flighthuang:
			startSearch();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flightsearch);
		// The intent and the preferences are stored before bindViews and initCityValues, which
		// read them.
		this.intent = getIntent();
		this.detailPrefs = getSharedPreferences("Detail", Context.MODE_PRIVATE);
		this.prefsEditor = this.detailPrefs.edit();
		this.weekHelper = new CalendarUtil();

		loadCityCodes();// 初始化城市三字码
		
		bindViews();// 初始化控件

		initCityValues();// 初始化城市

		// today must be set before updateDates, which reads this field.
		this.today = new Date();
		updateDates(this.today);

		new FlightSearchTask(this).execute(new String[0]);

		// Zero-pads the plus-two month and day, so month 3 becomes "03" while day 12 stays "12";
		// these form the default travel date.
		if (this.plusTwoMonth < 10)
			this.paddedMonth = ("0" + this.plusTwoMonth);
		else
			this.paddedMonth = String.valueOf(this.plusTwoMonth);
		if (this.plusTwoDay < 10)
			this.paddedDay = ("0" + this.plusTwoDay);
		else
			this.paddedDay = String.valueOf(this.plusTwoDay);

		this.yearText = String.valueOf(this.plusTwoYear);
		this.monthText = String.valueOf(this.paddedMonth);
		this.dayText2 = String.valueOf(this.paddedDay);
		// Weekday name for the plus-two date, with month and day parsed back to integers from the
		// padded strings.
		this.weekText = this.weekHelper.getWeekName(Integer.valueOf(
				this.plusTwoYear).intValue(), Integer.valueOf(this.paddedMonth)
				.intValue(), Integer.valueOf(this.paddedDay).intValue());
		this.orgCityName = this.detailPrefs.getString("orgCity",
				this.defaultOrgCity);
		this.dstCityName = this.detailPrefs.getString("dstCity",
				this.defaultDstCity);
		// Flags equal to 11 restore the saved cities and date from "Detail"; each date part falls
		// back to the current year or to the padded plus-two month and day.
		if (this.intent.getFlags() == 11) {
			this.orgCityInput.setText(this.orgCityName);
			this.dstCityInput.setText(this.dstCityName);
			this.yearText = this.detailPrefs.getString("year",
					String.valueOf(this.currentYear));
			this.monthText = this.detailPrefs.getString("month",
					this.paddedMonth);
			this.dayText2 = this.detailPrefs.getString("day", this.paddedDay);
			this.startDateEdit.setText(this.yearText + "年" + this.monthText
					+ "月" + this.dayText2 + "日(单程)");
			this.travelDate = (this.yearText + "-" + this.monthText + "-" + this.dayText2);
		}
		// Runs on every launch, so the label and travelDate always come from yearText, monthText
		// and dayText2, whichever path set them.
		this.startDateEdit.setText(this.yearText + "年" + this.monthText + "月"
				+ this.dayText2 + "日（单程）");
		this.travelDate = (this.yearText + "-" + this.monthText + "-" + this.dayText2);
		// dayText is the year that a search saves, so it must be set before the server time comes.
		this.dayText = this.yearText;

		// The adapter receives today's date both as integers and as strings, together with
		// calendarYear and calendarMonth.
		this.calendarAdapter = new CalendarAdapter(this, getResources(),
				this.calendarYear, this.calendarMonth, this.currentYear,
				this.currentMonth, this.currentDay,
				String.valueOf(this.currentYear),
				String.valueOf(this.currentMonth),
				String.valueOf(this.currentDay));

		bindCalendarGrid();
		this.calendarGrid.setAdapter(this.calendarAdapter);

		showYearMonth(this.todayText);
		// Both month buttons get listeners that hold this activity.
		this.nextMonthButton
				.setOnClickListener(new SearchNextMonthClickListener(this));
		this.lastMonthButton
				.setOnClickListener(new SearchPrevMonthClickListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		// Picking an origin from the dropdown moves focus to the destination, hides the origin
		// clear button and shows the destination one only when the destination already has text.
		// Picking a destination returns both panels to equal width and hides its clear button.
		switch (adapterView.getId()) {
		default:
			break;
		case R.id.txt_orgcitys:
			this.dstCityInput.requestFocus();
			this.clearOrgCityButton.setVisibility(View.GONE);
			if (this.dstCityInput.getText().toString().equals("")) {
				this.clearDstCityButton.setVisibility(View.GONE);
				break;
			}
			this.clearDstCityButton.setVisibility(View.VISIBLE);
			break;
		case R.id.txt_dstcitys:
			resetLayout();
			this.clearDstCityButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Any exception from these calls is dropped, so the lifecycle continues either way; onStop
		// does the same.
		try {
			com.google.a.a.a.n tracker = com.google.a.a.a.n.a();
			tracker.a(this);
			return;
		} catch (Exception e) {
			e.getMessage();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			com.google.a.a.a.n tracker = com.google.a.a.a.n.a();
			tracker.b(this);
			return;
		} catch (Exception e) {
			e.getMessage();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		Log.d("MM", "onTouch(View v, MotionEvent event)");
		// Acts only on ACTION_DOWN. A touch on a panel requests focus for its input directly,
		// while a touch on the input leaves focus to the input's own handling. Either way the
		// touched side widens, the date-clear panel hides and the cursor moves to the end. The
		// touched side's clear button shows only when it has text, and the other side's button is
		// hidden.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.d("MM", "MotionEvent.ACTION_DOWN");
			switch (view.getId()) {
			case R.id.relativelayout_orgcity:
				this.orgCityInput.requestFocus();
				this.orgCityInput.setSelectAllOnFocus(true);
				focusOrgCity();
				this.clearDatePanel.setVisibility(View.GONE);
				this.orgCityInput.setSelection(this.orgCityInput.length());
				if (this.orgCityInput.getText().toString().equals("")) {
					this.clearOrgCityButton.setVisibility(View.GONE);
				} else
					this.clearOrgCityButton.setVisibility(View.VISIBLE);
				this.clearDstCityButton.setVisibility(View.GONE);
				break;
			case R.id.txt_orgcitys:
				this.orgCityInput.setSelectAllOnFocus(true);
				focusOrgCity();
				this.clearDatePanel.setVisibility(View.GONE);
				this.orgCityInput.setSelection(this.orgCityInput.length());
				if (this.orgCityInput.getText().toString().equals("")) {
					this.clearOrgCityButton.setVisibility(View.GONE);
				} else
					this.clearOrgCityButton.setVisibility(View.VISIBLE);
				this.clearDstCityButton.setVisibility(View.GONE);

				break;
			case R.id.relativelayout_dstcity:
				this.dstCityInput.requestFocus();
				this.dstCityInput.setSelectAllOnFocus(true);
				focusDstCity();
				this.clearDatePanel.setVisibility(View.GONE);
				this.dstCityInput.setSelection(this.dstCityInput.length());
				if (this.dstCityInput.getText().toString().equals("")) {
					this.clearDstCityButton.setVisibility(View.GONE);
				} else
					this.clearDstCityButton.setVisibility(View.VISIBLE);
				this.clearOrgCityButton.setVisibility(View.GONE);
				break;
			case R.id.txt_dstcitys:
				this.dstCityInput.setSelectAllOnFocus(true);
				focusDstCity();
				this.clearDatePanel.setVisibility(View.GONE);
				this.dstCityInput.setSelection(this.dstCityInput.length());
				if (this.dstCityInput.getText().toString().equals("")) {
					this.clearDstCityButton.setVisibility(View.GONE);
				} else
					this.clearDstCityButton.setVisibility(View.VISIBLE);
				this.clearOrgCityButton.setVisibility(View.GONE);
			}
		}
		// Returning false leaves the event unconsumed, so the touched view still processes it
		// normally.
		return false;
	}

}
