/*
 * Runs a fare-subscription screen. The user picks an origin city, a destination city, a date range
 * and a top price, and the request is then sent on a background thread; an existing subscription
 * is shown locked and can be cancelled. onCreate binds views and reads stored user data. onStart
 * builds the two city maps, applies defaults and intent extras once, and sets up the calendar
 * grid. The focus helpers resize the two city panels and swap the calendar panel with the price
 * panel. onBookClicked reduces the input to errorCode, and showInputError either shows the
 * matching toast or starts bookRunnable; the three result methods then redraw the layout from the
 * result fields.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.fennonix.flight.adapter.CalendarAdapter;
import cn.net.fennonix.flight.adapter.CityAdapter;
import cn.net.fennonix.flight.net.NetworkTypeUtil;
import cn.net.fennonix.flight.utils.LoadingDialogHelper;
import cn.net.fennonix.flight.views.CustomAutoText;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightSubscribeActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
	/**
	 * Reset to 0 when the date cancel button clears the chosen date.
	 */
	int selectedDateIndex = 0;
	/**
	 * Numeric start and end of the chosen range, parsed from the six date text fields in
	 * onBookClicked and used only for the seven-day check.
	 */
	int startYear;
	int startMonth;
	int startDay;
	int endYear;
	int endMonth;
	int endDay;
	/**
	 * Comes from the intent extra "id", or from the last item of a query result in onQueryResult.
	 */
	String subscribeId;
	private String subscribeStatus;
	/**
	 * Holds the launching intent, which the back and home buttons reuse, so the main menu receives
	 * the same extras this screen got.
	 */
	private Intent intentHolder;
	/**
	 * Makes onStart apply the default cities and intent values only on the first start, so a later
	 * restart keeps the user's edits.
	 */
	private boolean intentApplied = false;
	/**
	 * Start as TSN and SHA from setDefaultCities. onBookClicked recomputes them from the typed
	 * names, and a null result there means the name is not in cityNameToCode.
	 */
	String orgCode;
	String dstCode;
	/**
	 * String forms of the submitted range. The minimum is fixed at "100" and the maximum is taken
	 * from minPrice; both also appear in the success message.
	 */
	String priceMaxValue;
	String priceMinValue;
	String phoneNumber;
	String userId;
	/**
	 * Result fields read by onSubscribeResult, onCancelResult and onQueryResult. Each is treated
	 * as empty when it is null or when its text is exactly "anyType{}".
	 */
	a.b.a.h subscribeResult;
	a.b.a.h cancelResult;
	a.b.a.h queryResult;
	private a.b.a.h selectedResult;
	private String priceMinText;
	TextView dateToday;
	private ImageButton nextMonthButton;
	private ImageButton lastMonthButton;
	ImageButton orgCancelButton;
	ImageButton dstCancelButton;
	ImageButton dateCancelButton;
	CustomAutoText orgCityInput;
	CustomAutoText dstCityInput;
	TextView dateInput;
	private TextView firstView;
	TextView subscribeDateText;
	private TextView nextMonthText;
	private TextView lastMonthText;
	private RelativeLayout calendarLayout;
	private ImageView upArrowImage;
	private ImageView downArrowImage;
	private ImageView dateImage;

	private RelativeLayout orgCityLayout;

	private RelativeLayout dstCityLayout;

	private RelativeLayout successLayout;
	private ImageView orgIcon;
	private ImageView dstIcon;
	private ImageView dateIcon;
	private RelativeLayout seekBarLayout;
	private RelativeLayout subscribeLayout;
	private String priceMaxText;
	/**
	 * Text parts of the date range. parseIntentFields fills the month and day parts from the
	 * intent dates, and onBookClicked parses all six with Integer.valueOf.
	 */
	String startYearText;
	String startMonthText;
	String startDayText;
	String endYearText;
	String endMonthText;
	String endDayText;
	/**
	 * Built by onQueryResult on a status "1" result. A later pass with another status reuses
	 * whatever is stored here in its toast.
	 */
	private String orgDstSummary;
	private String priceSummary;
	private String orgCityName;
	private String dstCityName;
	/**
	 * Raw intent extras strOrgCity, strDstCity, strStartDate, strEndDate, strMinPrice and
	 * strMaxPrice. Dates must be in yyyy-MM-dd form, because parseIntentFields cuts the month from
	 * characters 5 to 6 and the day from character 8 on.
	 */
	private String orgCityParam;
	private String dstCityParam;
	private String startDateParam;
	private String endDateParam;
	private String minPriceParam;

	private String maxPriceParam;
	private RelativeLayout linearLayout;
	private SeekBar priceSeekBar;
	private TextView priceText;
	private TextView reservationMessage;
	private RelativeLayout cancelReservationLayout;
	private RelativeLayout backMainLayout;
	ImageButton bookButton;

	/**
	 * Built from the parallel arrays R.array.city and R.array.cityCode, matched by index. If a
	 * name or code repeats, the later entry wins.
	 */
	private Map cityNameToCode;
	private Map cityCodeToName;
	private Thread bookThread;
	/**
	 * Filled once in bindViews. The focus helpers divide screenWidth to size the two city panels.
	 */
	private DisplayMetrics displayMetrics;
	private int screenHeight;
	private int screenWidth;
	/**
	 * Created in readIntentExtras with the pattern yyyy-M-d. Month and day have no leading zero,
	 * so the three parts from split("-") parse directly with Integer.parseInt.
	 */
	SimpleDateFormat dateFormat= null;
	/**
	 * onStart splits this with split("-") and passes parts 0, 1 and 2 to CalendarAdapter, so it
	 * needs the three-part form that readIntentExtras produces.
	 */
	String selectedDateText = "";
	private final int stateTen = 10;
	private final int stateTwenty = 20;
	private final int stateThirty = 30;
	private final int stateForty = 40;
	private final int stateFifty = 50;
	/**
	 * Codes that onBookClicked stores in errorCode and showInputError maps to toasts. Code 0 is
	 * not an error: it means the input passed and, with a network, the request is sent.
	 */
	private final int errDifferentCity = 1;
	private final int errNoSuchCity = 2;
	private final int errArrivalDate = 3;
	private final int errDateEmpty = 4;
	private final int errDateReversed = 5;
	private final int errSevenDays = 6;
	private final int errOrgEmpty = 7;
	private final int errPriceLow = 8;
	private final int errDstEmpty = 9;
	private final int errNoNet = 0;

	/**
	 * Seekbar value rounded down to a whole hundred, with a floor of 300. onBookClicked turns it
	 * into priceMaxValue.
	 */
	private int minPrice = 300;
	/**
	 * Read from the user_info preferences. phoneNumber is loaded only when this is true and
	 * otherwise stays null.
	 */
	private boolean isVip = false;
	boolean bhFlag;
	 String boText ;
	 String bpText ;
	 String bqText ;
	Date selectedDate;
	CalendarAdapter calendarAdapter;
	GridView calendarGrid;
	/**
	 * The locked-subscription summary puts the fixed "100" before the prefix cut from
	 * maxPriceParam.
	 */
	private String priceMinPrefix = "100";
	private String priceMaxPrefix = null;
	boolean initialized = true;
	/**
	 * Static, so every instance of this activity shares the values passed to CalendarAdapter.
	 */
	static int cityIndexA = 0;
	static int cityIndexB = 0;
	/**
	 * Shows the loading dialog just before each background thread starts.
	 */
	LoadingDialogHelper progressHelper = new LoadingDialogHelper();
	/**
	 * Stay 0 until readIntentExtras parses the intent's "date" extra. They are then passed to
	 * CalendarAdapter.
	 */
	int selectedYear=0;
	int selectedMonth=0;
	int selectedDay=0;
	String bgText ;
	int errorCode = 0;
	/**
	 * When true, onBookClicked reports errArrivalDate before reaching the seven-day check.
	 */
	boolean dateChosen = false;
	 /**
	  * Each runnable, and the handler below, is built with this activity when the instance is
	  * created. bookRunnable runs on a new thread from showInputError, and queryRunnable runs from
	  * startQuery.
	  */
	 Runnable bookRunnable = new FlightQueryRunnable(
			FlightSubscribeActivity.this);
	 Runnable queryRunnable = new OrderQueryRunnable(
			FlightSubscribeActivity.this);
	 Runnable cancelRunnable = new LoadSubscribeDataRunnable(
			FlightSubscribeActivity.this);
	 Handler uiHandler = new SubscribeMessageHandler(
			FlightSubscribeActivity.this);
	/**
	 * Hides the keyboard and sets input type 0 on the destination field until focusDstCity gives
	 * it back. The calendar then takes the lower part of the screen without the keyboard coming
	 * back.
	 */
	final void focusDateField() {
		Activity localActivity = FlightSubscribeActivity.this;

		// 2 is WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN, the same value onClick uses by
		// name for the date field.
		localActivity.getWindow().setSoftInputMode(2);
		((InputMethodManager) localActivity
				.getSystemService("input_method")).hideSoftInputFromWindow(
				dstCityInput.getWindowToken(), 0);
		dstCityInput.setInputType(0);
		orgIcon.setBackgroundResource(R.drawable.etcity);
		dstIcon.setBackgroundResource(R.drawable.etcity);
		dateIcon.setBackgroundResource(R.drawable.etdate);
		// In date mode both city panels get 8/17 of the width by integer division; a 1080 px
		// screen gives 8640 / 17 = 508 px each. One panel is pinned left and the other right.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				8 * screenWidth / 17, RelativeLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				8 * screenWidth / 17, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		orgCityLayout.setLayoutParams(param);
		dstCityLayout.setLayoutParams(params);
		dstCancelButton.setVisibility(View.GONE);
		orgCancelButton.setVisibility(View.GONE);
		dstCityInput.setFocusable(false);
		dstCityInput.setFocusableInTouchMode(true);

		// The calendar slides in while the price and subscribe panels slide out, so only one of
		// them occupies the lower screen.
		showCalendarPanel();
		hideSeekPanel();
	}

	final void focusDstCity() {
		orgIcon.setBackgroundResource(R.drawable.etcity);
		dstIcon.setBackgroundResource(R.drawable.etdate);
		dstCityInput.requestFocus();
		dstCityInput.setFocusable(true);
		dstCityInput.setFocusableInTouchMode(true);
		// focusDateField took the keyboard away from this field; it gets it back here.
		dstCityInput.setInputType(InputType.TYPE_CLASS_TEXT);

		// When the destination is edited it gets 3/5 of the width and the origin 2/5; on 1080 px
		// that is 648 and 432. The origin sits left of the destination with a 10 px gap.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				2 * screenWidth / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				3 * screenWidth / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.addRule(RelativeLayout.LEFT_OF, R.id.relative_dstcity);
		param.rightMargin = 10;
		orgCityLayout.setLayoutParams(param);
		dstCityLayout.setLayoutParams(params);
		dstCancelButton.setVisibility(View.VISIBLE);
		orgCancelButton.setVisibility(View.GONE);
	}

	private void focusOrgCity() {

		orgIcon.setBackgroundResource(R.drawable.etdate);
		orgCityInput.requestFocus();
		orgCityInput.setFocusable(true);
		orgCityInput.setFocusableInTouchMode(true);

		// This mirrors focusDstCity: the origin widens to 3/5 and the destination, placed to its
		// right with a 10 px margin, narrows to 2/5.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				3 * screenWidth / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				2 * screenWidth / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.relative_orgcity);
		params.leftMargin = 10;

		orgCityLayout.setLayoutParams(param);
		dstCityLayout.setLayoutParams(params);
		orgCancelButton.setVisibility(View.VISIBLE);
		dstCancelButton.setVisibility(View.GONE);

	}

	private void showCalendarPanel() {

		// The panel starts 96% of its own height below its final place and slides up into it over
		// 500 ms.
		final TranslateAnimation localTranslateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 0.96F,
				Animation.RELATIVE_TO_SELF, 0.0F);

		localTranslateAnimation.setDuration(500L);
		calendarLayout.setVisibility(View.VISIBLE);
		calendarLayout.setAnimation(localTranslateAnimation);
		localTranslateAnimation.startNow();

	}

	// 隐藏日历面板
	final void hideCalendarPanel() {

		// The view is set GONE before its 500 ms slide down by its full height, and fill-after is
		// off, so it does not stay drawn at the end position.
		final TranslateAnimation localTranslateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 1.0F);
		localTranslateAnimation.setDuration(500L);
		localTranslateAnimation.setFillAfter(false);
		calendarLayout.setVisibility(View.GONE);
		calendarLayout.setAnimation(localTranslateAnimation);
		localTranslateAnimation.startNow();

	}
	/**
	 * 显示seekBar面板
	 */

	final void showSeekPanel() {
		// One animation object drives both layouts, so they move together.
		TranslateAnimation localTranslateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 0.96F,
				Animation.RELATIVE_TO_SELF, 0.0F);
		localTranslateAnimation.setDuration(500L);
		seekBarLayout.setVisibility(View.VISIBLE);
		seekBarLayout.setAnimation(localTranslateAnimation);
		subscribeLayout.setVisibility(View.VISIBLE);
		subscribeLayout.setAnimation(localTranslateAnimation);
		localTranslateAnimation.startNow();

	}

	// 隐藏seekBar面板
	private void hideSeekPanel() {
		TranslateAnimation localTranslateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 1.0F);
		localTranslateAnimation.setDuration(500L);
		localTranslateAnimation.setFillAfter(false);
		seekBarLayout.setVisibility(View.GONE);
		seekBarLayout.setAnimation(localTranslateAnimation);
		subscribeLayout.setVisibility(View.GONE);
		subscribeLayout.setAnimation(localTranslateAnimation);
		localTranslateAnimation.startNow();

	}

	/**
	 * 绑定日历
	 */
	private void bindCalendarViews() {
		// onStart looks up the header and month buttons again after calling this.
		dateToday = (TextView) findViewById(R.id.date_today);
		lastMonthButton = (ImageButton) findViewById(R.id.last_month);
		nextMonthButton = (ImageButton) findViewById(R.id.next_month);
		lastMonthText = (TextView) findViewById(R.id.last_month_text);
		nextMonthText = (TextView) findViewById(R.id.next_month_text);
	}

	private void setDefaultCities() {
		orgCode = "TSN";
		dstCode = "SHA";
		orgCityInput.setText(this.getResources().getString(
				R.string.default_tianjin));
		dstCityInput.setText(this.getResources().getString(
				R.string.default_shanghai));
	}

	/**
	 * Called from onCreate, before onStart's first run, so every view field and the screen size
	 * are set before onStart or the focus helpers use them.
	 */
	private void bindViews() {
		intentHolder = getIntent();
		upArrowImage = (ImageView) findViewById(R.id.im_filght_up);
		downArrowImage = (ImageView) findViewById(R.id.im_filght_down);
		dateImage = (ImageView) findViewById(R.id.im_date);
		orgIcon = (ImageView) findViewById(R.id.org_iv);
		dstIcon = (ImageView) findViewById(R.id.dst_iv);
		dateIcon = (ImageView) findViewById(R.id.date_iv);
		orgCancelButton = (ImageButton) findViewById(R.id.orgcity_cancel);
		dstCancelButton = (ImageButton) findViewById(R.id.dstcity_cancel);
		dateCancelButton = (ImageButton) findViewById(R.id.date_cancel);
		orgCityInput = (CustomAutoText) findViewById(R.id.txt_orgcity);
		dstCityInput = (CustomAutoText) findViewById(R.id.txt_dstcity);
		linearLayout = (RelativeLayout) findViewById(R.id.linear);
		dateInput = (TextView) findViewById(R.id.ed_date);
		firstView = (TextView) findViewById(R.id.first);
		calendarLayout = (RelativeLayout) findViewById(R.id.linear_layout);
		orgCityLayout = (RelativeLayout) findViewById(R.id.relative_orgcity);
		dstCityLayout = (RelativeLayout) findViewById(R.id.relative_dstcity);
		successLayout = (RelativeLayout) findViewById(R.id.relative_subscribe_success);
		seekBarLayout = (RelativeLayout) findViewById(R.id.relative_seekbar);
		subscribeLayout = (RelativeLayout) findViewById(R.id.relative_subscribe);
		priceSeekBar = (SeekBar) findViewById(R.id.seekbar);
		priceText = (TextView) findViewById(R.id.tv);
		reservationMessage = (TextView) findViewById(R.id.tv_reservation_massge);
		cancelReservationLayout = (RelativeLayout) findViewById(R.id.cancel_reservation);
		backMainLayout = (RelativeLayout) findViewById(R.id.back_main);
		bookButton = (ImageButton) findViewById(R.id.imgbtn_book_cheapticket);
		subscribeDateText = (TextView) findViewById(R.id.subscribe_date);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// 城市列表
		List<String> cityList = Arrays.asList(this.getResources()
				.getStringArray(R.array.city1));
		CityAdapter cityAdapter = new CityAdapter(this,
				R.layout.city_list_item, cityList, -1);
		orgCityInput.setAdapter(cityAdapter);
		// 设置自动提示的背景图
		orgCityInput.setDropDownBackgroundDrawable(getResources().getDrawable(
				R.color.autocompletetextview));
		dstCityInput.setAdapter(cityAdapter);
		dstCityInput.setDropDownBackgroundDrawable(getResources().getDrawable(
				R.color.autocompletetextview));
		// 监听实代码
		bindOrgWatcher();
		bindDstWatcher();
		bindDateWatcher();
		orgCancelButton.setOnClickListener(this);
		dstCancelButton.setOnClickListener(this);
		dateCancelButton.setOnClickListener(this);
		dateInput.setOnClickListener(this);
		firstView.setOnClickListener(this);
		priceSeekBar.setOnSeekBarChangeListener(this);
		bookButton.setOnClickListener(this);
		cancelReservationLayout.setOnClickListener(this);
		backMainLayout.setOnClickListener(this);

		// Touches on the city panels and inputs go to onTouch, which resizes the panels. Picking a
		// suggestion goes to the item click listeners.
		orgCityLayout.setOnTouchListener(this);
		dstCityLayout.setOnTouchListener(this);
		orgCityInput.setOnItemClickListener(new SubscribeOptionClickListener(
				this));
		orgCityInput.setOnTouchListener(this);
		dstCityInput.setOnItemClickListener(new SubscribeSelectClickListener(
				this));
		dstCityInput.setOnTouchListener(this);
	}

	final void bindGrid() {
		calendarGrid = (GridView) findViewById(R.id.sub_gridview);
		// Taps on a calendar day are handled by FlightDateClickListener.
		calendarGrid.setOnItemClickListener(new FlightDateClickListener(this));
	}

	private void bindDstWatcher() {
		// dstCity text
		dstCityInput.addTextChangedListener(new DstCityTextWatcher(this));
	}

	private void bindDateWatcher() {
		// book date
		dateInput.addTextChangedListener(new DateTextWatcher(this));
	}

	// 从 intent 的城市代码和日期中拆出显示用的城市名、月、日和价格上限
	private void parseIntentFields() {
		// A code missing from cityCodeToName gives a null name.
		orgCityName = (String) cityCodeToName.get(orgCityParam);
		dstCityName = (String) cityCodeToName.get(dstCityParam);
		startMonthText = startDateParam.substring(5, 7);
		startDayText = startDateParam.substring(8);
		endMonthText = endDateParam.substring(5, 7);
		endDayText = endDateParam.substring(8);
		// A 5-character maximum keeps its first 3 characters and a 6-character one keeps its first
		// 4; "12345" gives "123". Any other length leaves priceMaxPrefix unchanged, which is null
		// at first.
		if (maxPriceParam.length() == 5) {
			priceMaxPrefix = maxPriceParam.substring(0, 3);
		} else if (maxPriceParam.length() == 6) {
			priceMaxPrefix = maxPriceParam.substring(0, 4);
		}
	}

	private void bindOrgWatcher() {
		// org city text
		orgCityInput.addTextChangedListener(new OrgCityTextWatcher(this));
	}

	private void loadUserInfo() {

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		SharedPreferences sharedPreferences = getSharedPreferences("user_info",
				MODE_PRIVATE);
		// "none" is stored in the field when the preferences have no userId.
		userId = sharedPreferences.getString("userId", "none");
		isVip = sharedPreferences.getBoolean("VIP_customer", false);
		if (isVip)
			phoneNumber = sharedPreferences.getString("phoneNum", "none");
	}

	private void showCancelDialog() {
		// The positive button has no listener and only closes the dialog. The negative button,
		// labelled confirm, runs SubscribeDialogClickListener.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.hint_word));
		dialog.setMessage(getResources().getString(R.string.subscribe_is_cancel));
		dialog.setPositiveButton(
				getResources().getString(R.string.click_wrong), null);
		dialog.setNegativeButton(
				getResources().getString(R.string.confirm),
				new SubscribeDialogClickListener(this));
		dialog.create().show();
	}

	public void onClick(final View view) {
		switch (view.getId()) {
		// focusOrgCity shows the origin cancel button, so it is hidden again once the text is
		// cleared.
		case R.id.orgcity_cancel:
			focusOrgCity();
			orgCityInput.setText("");
			orgCancelButton.setVisibility(View.GONE);
			break;
		case R.id.dstcity_cancel:
			focusDstCity();
			dstCityInput.setText("");
			dstCancelButton.setVisibility(View.GONE);
			break;
		case R.id.date_cancel:
			// Clearing the date also restores the date icon, resets selectedDateIndex and puts the
			// choose-date prompt back.
			dateInput.setText("");
			dateCancelButton.setVisibility(View.GONE);
			dateIcon.setBackgroundResource(R.drawable.etdate);
			selectedDateIndex = 0;
			subscribeDateText.setText(R.string.choose_orgDate);
			break;
		case R.id.ed_date:
			// The keyboard is hidden and the input type set to none, so tapping the date field
			// opens only the calendar. The cancel button is shown only when a date is already
			// present.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			((InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(dateInput.getWindowToken(), 0); // 强制隐藏键盘
			dateInput.setInputType(InputType.TYPE_NULL);

			if (dateInput.getText().toString().equals("")) {
				dateCancelButton.setVisibility(View.GONE);
			} else {
				dateCancelButton.setVisibility(View.VISIBLE);
			}
			focusDateField();
			break;
		case R.id.imgbtn_book_cheapticket:
			onBookClicked();
			break;
		case R.id.back_main:
			// Going back reuses the launching intent, so its extras reach the main menu; the
			// screen then finishes with the left-slide animation. The "first" view behaves the
			// same way.
			intentHolder.setClass(this,
					MainMenuActivity.class);
			startActivity(intentHolder);
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.cancel_reservation:
			showCancelDialog();
			break;
		case R.id.first:
			intentHolder.setClass(this, MainMenuActivity.class);
			startActivity(intentHolder);
			this.finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bindViews runs before loadUserInfo, and both run before onStart, which needs the bound
		// views and screen width.
		setContentView(R.layout.activity_flightsubscribe);
		// 绑定视图
		bindViews();
		// 载入
		loadUserInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	// 键盘监听
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back first closes an open calendar and brings the price panel back. Only when the
		// calendar is not shown does it leave for the main menu, with a new empty intent and the
		// right-slide animation. The key is consumed in both cases.
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 先隐藏日历页面
			if (calendarLayout.isShown()) {
				// Once the panel closes, a filled date field gets the etcity icon and an empty one
				// gets etdate.
				if (!dateInput.getText().toString().equals("")) {
					dateIcon.setBackgroundResource(R.drawable.etcity);
				} else {
					dateIcon.setBackgroundResource(R.drawable.etdate);
				}
				hideCalendarPanel();
				showSeekPanel();
			} else {
				Intent intent = new Intent();
				intent.setClass(this,
						MainMenuActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	// 改变实时价格
	public void onProgressChanged(final SeekBar seekBar, final int p,
			final boolean isUser) {
		// Progress below 300 is pushed back to 300, which calls this method again. Otherwise it is
		// rounded down to a hundred; 457 gives 457 - 57 = 400 and shows ￥400.
		if (p < 300) {
			seekBar.setProgress(300);
		} else {
			minPrice = p - p % 100;
			if (minPrice <= 100)
				priceText.setText("￥100");
			else
				priceText.setText("￥" + minPrice);
		}
	}

	protected void onStart() {
		super.onStart();
		// Order matters here. Both maps are built before readIntentExtras, which looks city codes
		// up in cityCodeToName. The default cities are set before any intent values are shown.
		// The maps and calendar are rebuilt each time the activity becomes visible; the defaults
		// and intent values are applied only the first time.
		buildNameToCode();
		buildCodeToName();
		// 绑定日历
		bindCalendarViews();
		if (!intentApplied) {
			setDefaultCities();
			readIntentExtras();
			intentApplied = true;
		}
		// The adapter must exist before showCalendarHeader, which reads its year and month.
		calendarAdapter = new CalendarAdapter(this,
				getResources(), cityIndexA, cityIndexB, selectedYear,
				selectedMonth, selectedDay, selectedDateText.split("-")[0],
				selectedDateText.split("-")[1], selectedDateText.split("-")[2]);
		// 日历分页
		bindGrid();
		calendarGrid.setAdapter(calendarAdapter);
		dateToday = (TextView) findViewById(R.id.date_today);
		lastMonthButton = (ImageButton) findViewById(R.id.last_month);
		nextMonthButton = (ImageButton) findViewById(R.id.next_month);
		// 顶部头部
		showCalendarHeader(dateToday);
		// 下个月
		nextMonthButton.setOnClickListener(new SubscribeNextMonthClickListener(this));
		// 上个月
		lastMonthButton.setOnClickListener(new SubscribePrevMonthClickListener(this));
		// Any exception from this call is caught and dropped so onStart still completes. onStop
		// treats its matching call the same way.
		try {
			com.google.a.a.a.n.a().a(this);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	public void readIntentExtras() {

		// A date such as year, month 3, day 9 formats as "yyyy-3-9", and each of the three parts
		// is parsed.
		dateFormat = new SimpleDateFormat("yyyy-M-d");
		Intent intent = getIntent();
		// A missing "key" reads as -1 and falls into the else branch, which reads the full
		// subscription fields. Key 1 reads only the date.
		if (intent.getIntExtra("key", -1) == 1) {
			// 获得所选日期
			selectedDate = (Date) intent.getSerializableExtra("date");
			selectedDateText = dateFormat.format(selectedDate);
			selectedYear = Integer.parseInt(selectedDateText.split("-")[0]);
			selectedMonth = Integer.parseInt(selectedDateText.split("-")[1]);
			selectedDay = Integer.parseInt(selectedDateText.split("-")[2]);
		} else {
			subscribeId = intent.getStringExtra("id");
			subscribeStatus = intent.getStringExtra("status");
			orgCityParam = intent.getStringExtra("strOrgCity");
			dstCityParam = intent.getStringExtra("strDstCity");
			startDateParam = intent.getStringExtra("strStartDate");
			endDateParam = intent.getStringExtra("strEndDate");
			minPriceParam = intent.getStringExtra("strMinPrice");
			maxPriceParam = intent.getStringExtra("strMaxPrice");
			selectedDate = (Date) intent.getSerializableExtra("date");
			selectedDateText = dateFormat.format(selectedDate);
			selectedYear = Integer.parseInt(selectedDateText.split("-")[0]);
			selectedMonth = Integer.parseInt(selectedDateText.split("-")[1]);
			selectedDay = Integer.parseInt(selectedDateText.split("-")[2]);
			parseIntentFields();
			// Status "1" means an active subscription. The form is locked, the subscribe panels
			// give way to the success panel, and only cancelling is offered.
			if (subscribeStatus.equals("1")) {
				seekBarLayout.setVisibility(View.INVISIBLE);
				subscribeLayout.setVisibility(View.INVISIBLE);
				successLayout.setVisibility(View.VISIBLE);
				cancelReservationLayout.setVisibility(View.VISIBLE);
				backMainLayout.setVisibility(View.GONE);
				dateInput.setEnabled(false);
				orgCancelButton.setEnabled(false);
				dstCancelButton.setEnabled(false);
				dateCancelButton.setEnabled(false);
				orgCityInput.setEnabled(false);
				dstCityInput.setEnabled(false);
				// The locked inputs show the subscription's cities, not the defaults.
				orgCityInput.setText(orgCityName);
				dstCityInput.setText(dstCityName);
				String orgDstSummary = orgCityName
						+ getResources().getString(
								R.string.subscribe_succeed_choose_to)
						+ dstCityName;
				// The price summary reads "100-" followed by the cut maximum; "12345" gives
				// "100-123".
				String priceSummary = priceMinPrefix + "-" + priceMaxPrefix;
				// The range is built as start month, month word, start day, day word, the from-to
				// word, then end month and end day with the same words.
				String dateRange = startMonthText
						+ this.getResources().getString(R.string.month)
						+ startDayText
						+ getResources().getString(R.string.day)
						+ getResources().getString(R.string.from_to)
						+ endMonthText
						+ this.getResources().getString(R.string.month)
						+ endDayText
						+ this.getResources().getString(R.string.day);
				reservationMessage
						.setText(this
										.getResources()
										.getString(
												R.string.subscribe_succeed_prompt_msg1)
								+ dateRange
								+ orgDstSummary
								+ priceSummary
								+ this.getResources()
										.getString(
												R.string.subscribe_succeed_prompt_msg2));

			}
		}

	}


	public void buildCodeToName() {


		String[] cityNameList = this.getResources().getStringArray(
				R.array.city);
		String[] cityCodeList = this.getResources().getStringArray(
				R.array.cityCode);
		cityCodeToName = new HashMap<String,String>();
		// The loop runs over the name array, so the code array must have at least as many entries.
		for (int i = 0; i < cityNameList.length; i++)
			cityCodeToName.put(cityCodeList[i], cityNameList[i]);

	}

	/**
	 * 构建城市名称——代码map
	 */

	public void buildNameToCode() {


		String[] cityNameList = this.getResources().getStringArray(R.array.city);
		String[] cityCodeList = this.getResources().getStringArray(
				R.array.cityCode);
		cityNameToCode = new HashMap<String,String>();
		for (int i = 0; i < cityNameList.length; i++)
			cityNameToCode.put(cityNameList[i], cityCodeList[i]);

	}
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	protected void onStop() {
		super.onStop();
		try {
			com.google.a.a.a.n.a().b(this);
		} catch (Exception e) {
			e.getMessage();
		}

	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Touching either the origin panel or its input selects the origin text and widens that
		// panel; the destination works the same way.
		switch (view.getId()) {
		case R.id.relative_orgcity:
			orgCityInput.requestFocus();
			orgCityInput.setSelectAllOnFocus(true);
			focusOrgCity();
			break;
		case R.id.txt_orgcity:
			orgCityInput.requestFocus();
			orgCityInput.setSelectAllOnFocus(true);
			focusOrgCity();
			break;
		case R.id.relative_dstcity:
			dstCityInput.requestFocus();
			dstCityInput.setSelectAllOnFocus(true);
			focusDstCity();
			break;
		case R.id.txt_dstcity:
			dstCityInput.requestFocus();
			dstCityInput.setSelectAllOnFocus(true);
			focusDstCity();
			break;
		}
		// Returning false leaves the touch unconsumed, so the input still handles it normally,
		// including focus and the cursor.
		return false;
	}
	public void startQuery() {
		// The loading dialog is shown before the query thread starts.
		progressHelper.showDialog(this);
		new Thread(queryRunnable).start();
	}
	public void showInputError(int inputstate) {
		switch (inputstate) {
		case errNoNet:
			// A network type of -1 is treated as no connection and gives a toast instead of a
			// request.
			if (-1 != NetworkTypeUtil.getNetworkType(this)) {
				// 请求处理
				progressHelper.showDialog(this);
				// The book button is made unclickable before the thread starts, so a second tap
				// cannot start another request.
				bookButton.setClickable(false);
				bookThread = new Thread(bookRunnable);
				bookThread.start();
			} else {
				Toast.makeText(
						this,
						getResources()
								.getString(R.string.no_connective_net),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case errDifferentCity:
			Toast.makeText(this,
					getResources().getString(R.string.different_city),
					Toast.LENGTH_SHORT).show();
			break;
		case errNoSuchCity:
			Toast.makeText(
					this,
					getResources().getString(
							R.string.subscribe_no_such_city),
					Toast.LENGTH_SHORT).show();
			break;
		case errArrivalDate:
			Toast.makeText(
					this,
					getResources().getString(
							R.string.subscribe_date_of_arrival),
					Toast.LENGTH_SHORT).show();
			break;
		case errDateEmpty:

			Toast.makeText(
					this,
					getResources().getString(
							R.string.subscribe_date_no_empty),
					Toast.LENGTH_SHORT).show();
			break;
		case errDateReversed:
			Toast.makeText(
					this,
					getResources().getString(
							R.string.subscribe_date_upside_down),
					Toast.LENGTH_SHORT).show();
			break;
		case errSevenDays:

			Toast.makeText(
					this,
					getResources().getString(
							R.string.subscribe_pass_seven_days),
					Toast.LENGTH_SHORT).show();
			break;
		case errOrgEmpty:
			Toast.makeText(
					this,
					getResources()
							.getString(R.string.subscribe_org_no_empty),
					Toast.LENGTH_SHORT).show();
			break;

		case errPriceLow:
			Toast.makeText(
					this,
					getResources()
							.getString(R.string.subscribe_price_no_300),
					Toast.LENGTH_SHORT).show();
			break;
		case errDstEmpty:
			Toast.makeText(
					this,
					getResources()
							.getString(R.string.subscribe_dst_no_empty),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}


	/**
	 * 显示日历上下头部字段
	 * 
	 * @param dateTodayText
	 */
	public void showCalendarHeader(TextView dateTodayText) {
		// The header text is the year and the year word, then the month and the month word, then a
		// tab.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calendarAdapter.getYear())
				.append(FlightSubscribeActivity.this.getResources().getString(
						R.string.year))
				.append(calendarAdapter.getMonth())
				.append(FlightSubscribeActivity.this.getResources().getString(
						R.string.month)).append("\t");
		dateTodayText.setText(textDate);
		dateTodayText.setTextColor(Color.WHITE);
		dateTodayText.setTypeface(Typeface.DEFAULT_BOLD);
	}


	public void onCancelResult() {
		// A null result or one whose text is "anyType{}" counts as a failed cancel.
		if (cancelResult!= null
				&& !cancelResult.toString().equals(
						"anyType{}")) {
			// On a status of "OK" the form is unlocked and the subscribe panels return in place of
			// the success panel. Any other status gives the failure toast.
			if ("OK".equals(cancelResult.d("status")
					.toString())) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.subscribe_cancle_succeed),
						Toast.LENGTH_SHORT).show();
				seekBarLayout.setVisibility(View.VISIBLE);
				subscribeLayout
						.setVisibility(View.VISIBLE);
				dateCancelButton.setVisibility(View.GONE);
				orgCancelButton.setEnabled(true);
				dstCancelButton.setEnabled(true);
				dateCancelButton.setEnabled(true);
				dateInput.setEnabled(true);
				orgCityInput.setEnabled(true);
				dstCityInput.setEnabled(true);
				successLayout.setVisibility(View.GONE);
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.subscribe_cancle_fail),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.subscribe_cancle_fail),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	
	public void onBookClicked(){
		// errorCode starts at 0, meaning send. Each failed check below overwrites it, and the last
		// check that fails decides the toast.
		errorCode = errNoNet;
		/**
		 * 判断价格范围
		 */
		priceMinValue = String.valueOf(100);
		priceMaxValue = String.valueOf(minPrice);
		int priceMin = 0;
		int priceMax = 0;
		try {
			priceMin = Integer.valueOf(priceMinText).intValue();
			priceMax = Integer.valueOf(priceMaxText).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		/**
		 * 判断提交信息
		 */
		String orgCity = orgCityInput.getText().toString();
		String dstCity = dstCityInput.getText().toString();
		String bookDate = dateInput.getText().toString();
		orgCode = (String) cityNameToCode.get(orgCity);
		dstCode = (String) cityNameToCode.get(dstCity);
		if ("".equals(priceMinValue))
			errorCode = errNoSuchCity;
		else if ("".equals(priceMaxValue))
			errorCode = errArrivalDate;
		else {
			// The second parse overwrites the first, so the 300 floor is tested against
			// priceMaxValue. A parse failure sets 0, which then fails the floor.
			int price = 0;
			try {
				price = Integer.valueOf(priceMinValue).intValue();
				price = Integer.valueOf(priceMaxValue).intValue();
			} catch (Exception e) {
				e.printStackTrace();
				price = 0;
			}
			if (price < 300) {
				errorCode = errPriceLow;
			}
		}
		// The city and date checks run after the price check and replace its code when any of them
		// fails. They are tested in order: empty origin, empty destination, unknown origin or
		// destination, same city, empty date, dateChosen.
		if (orgCity.equals(""))

			errorCode = errOrgEmpty;
		else if (dstCity.equals(""))
			errorCode = errDstEmpty;
		else if (orgCode == null)
			errorCode = errNoSuchCity;
		else if (dstCode == null)
			errorCode = errNoSuchCity;
		else if (orgCode.equals(dstCode))
			errorCode = errDifferentCity;
		else if (bookDate.equals(""))
			errorCode = errDateEmpty;
		else if (dateChosen)
			errorCode = errArrivalDate;
		else {

			startYear = Integer.valueOf(startYearText);
			startMonth = Integer.valueOf(startMonthText);
			startDay = Integer.valueOf(startDayText);
			endYear = Integer.valueOf(endYearText);
			endMonth = Integer.valueOf(endMonthText);
			endDay = Integer.valueOf(endDayText);

			// The deprecated Date constructor adds 1900 to the year and counts months from 0,
			// hence the -1. Both dates get the same offset, so their difference is still the real
			// span.
			Date date1 = new Date(startYear, startMonth - 1, startDay);
			long long1 = date1.getTime();
			Date date2 = new Date(endYear, endMonth - 1, endDay);
			long long2 = date2.getTime();
			// 7 * 24 * 3600 * 1000 = 604,800,000 ms, which still fits in an int. A range of
			// exactly seven days is allowed. The dates may have been tapped in either order.
			if (Math.abs(long2 - long1) > 7 * 24 * 3600 * 1000)
				errorCode = errSevenDays;
		}

		// Code 0 reaches showInputError's first case, which checks the network and starts
		// bookRunnable.
		showInputError(errorCode);
	}
	public void onSubscribeResult(){
		
		// A null or "anyType{}" result gives a short failure toast, and a status other than "OK"
		// gives a long one.
		if (subscribeResult!= null
				&& !subscribeResult.toString().equals(
						"anyType{}")) {
			if ("OK".equals(subscribeResult.d("status")
					.toString())) {
				
					// On success the form locks and the success panel appears with a back-to-main
					// button instead of cancel. The date cancel button is hidden, but the city
					// cancel buttons stay enabled here.
					seekBarLayout
							.setVisibility(View.INVISIBLE);
					subscribeLayout
							.setVisibility(View.INVISIBLE);
					successLayout.setVisibility(View.VISIBLE);
					cancelReservationLayout
					.setVisibility(View.GONE);
					backMainLayout.setVisibility(View.VISIBLE);
					dateCancelButton.setVisibility(View.GONE);
					dateInput.setEnabled(false);
					orgCityInput.setEnabled(false);
					dstCityInput.setEnabled(false);
					
					// The local copy has the same value as the field it shadows.
					String bqText = this.bqText;
					String orgDstSummary = orgCityInput.getText().toString() 
											+ FlightSubscribeActivity.this.getResources().getString(R.string.subscribe_succeed_choose_to) 
											+ dstCityInput.getText().toString();
					// The summary is joined from the fields last set in onBookClicked, giving
					// "100-" plus the seekbar value, such as "100-800".
					String priceSummary = priceMinValue + "-" + priceMaxValue;
					reservationMessage.setText(FlightSubscribeActivity.this.getResources().getString(R.string.subscribe_succeed_prompt_msg1)
							+ bqText
							+ orgDstSummary
							+priceSummary
							+FlightSubscribeActivity.this.getResources().getString(R.string.subscribe_succeed_prompt_msg2)
							+ "\n" + FlightSubscribeActivity.this.getResources().getString(R.string.subscribe_succeed_prompt_msg3));
				} else {
					Toast.makeText(FlightSubscribeActivity.this, R.string.subscribe_fail, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(FlightSubscribeActivity.this, R.string.subscribe_fail, Toast.LENGTH_SHORT).show();
			}
	}
	
	 String bmText = "";
	 String bnText = "";
	 public void onQueryResult() {
			if (queryResult!= null
					&& !queryResult.toString().equals(
							"anyType{}")) {
				// A result whose status is neither "FAIL" nor "OK" changes nothing and shows no
				// toast.
				if ("FAIL".equals(queryResult.d(
						"status")
						.toString())) {
					Toast.makeText(
							FlightSubscribeActivity.this,
							R.string.subscribe_fail,
							Toast.LENGTH_SHORT).show();
				} else {
					if ("OK".equals(queryResult.d(
							"status")
							.toString())) {
						// 请求的总个数
						int currentCount = queryResult.a_();
						Log.i("count", currentCount+"");
						// Only a currentCount above 1 is used; the item at currentCount - 1 is
						// taken, so 3 reads index 2. A count of 1 or less shows the cancel-failure
						// toast.
						if (currentCount > 1) {
							Log.d("TAG",queryResult.toString());
							selectedResult = (a.b.a.h) queryResult.a_(currentCount
									- 1);
							subscribeId = selectedResult
									.d("id")
									.toString();
							subscribeStatus = selectedResult
									.d("status")
									.toString();
							// Status "1" locks the form like onSubscribeResult does, but the
							// cancel layout is left as it is, and orgDstSummary and priceSummary
							// are stored in fields.
							if (subscribeStatus
									.equals("1")) {
								seekBarLayout
										.setVisibility(View.INVISIBLE);
								subscribeLayout
										.setVisibility(View.INVISIBLE);
								dateCancelButton
										.setVisibility(View.INVISIBLE);
								successLayout
										.setVisibility(View.VISIBLE);
								dateInput
										.setEnabled(false);
								orgCityInput
										.setEnabled(false);
								dstCityInput
										.setEnabled(false);
								orgDstSummary = orgCityInput
										.getText()
										.toString()
										+ getResources()
												.getString(
														R.string.subscribe_succeed_choose_to);
								orgDstSummary += dstCityInput
										.getText()
										.toString();
								priceSummary = priceMinValue
										+ "-"
										+ priceMaxValue;
								reservationMessage
										.setText(FlightSubscribeActivity.this
												.getResources()
												.getString(
														R.string.subscribe_succeed_prompt_msg1)
												+ FlightSubscribeActivity.this.bqText+orgDstSummary
												+ priceSummary
												+ FlightSubscribeActivity.this.getResources()
														.getString(
																R.string.subscribe_succeed_prompt_msg2)
												+ "\n"
												+ FlightSubscribeActivity.this.getResources()
														.getString(
																R.string.subscribe_succeed_prompt_msg3));
							} else {
								// For any other status, the toast reuses the stored orgDstSummary
								// and priceSummary. They are null unless an earlier status "1"
								// pass set them.
								Toast.makeText(
										FlightSubscribeActivity.this,
										FlightSubscribeActivity.this
												.getResources()
												.getString(
														R.string.subscribe_succeed_prompt_msg1)
												+ FlightSubscribeActivity.this.bqText
												+ orgDstSummary
												+ priceSummary
												+ FlightSubscribeActivity.this.getResources()
														.getString(
																R.string.subscribe_succeed_prompt_msg2)
												+ "\n"
												+ FlightSubscribeActivity.this.getResources()
														.getString(
																R.string.subscribe_succeed_prompt_msg3),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									FlightSubscribeActivity.this,
									getResources()
											.getString(
													R.string.subscribe_cancle_fail),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else {
				Toast.makeText(
						FlightSubscribeActivity.this,
						R.string.subscribe_fail,
						Toast.LENGTH_SHORT).show();
			}
	 	}
}
