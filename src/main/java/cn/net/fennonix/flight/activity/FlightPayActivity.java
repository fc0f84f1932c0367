/*
 * Runs a multi-page flight booking flow inside one activity. Each show...Page method swaps the
 * content view, records pageState, wires the views and fills them, while mainHandler messages and
 * onKeyDown move between pages. Passengers are kept in passengerList, which gains one trailing
 * placeholder row once it has been shown; saved contacts are kept in dbCusList, and the contact
 * and mailing choices in the saveTrip preferences. computeTotalFare and computeDisplayFare turn
 * these, plus the fare strings from the intent, into a price. Paying runs priceCheckRunnable on a
 * background thread, then handleCreateOrderResult and dispatchPayByType continue with the method
 * recorded in pendingAction. Static AppConfig fields carry much of this state to other screens and
 * requests, so readIntentData must run before any price is computed and syncPassengerToConstants
 * before an order is sent.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.InputType;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.fennonix.flight.adapter.ContactAdapter;
import cn.net.fennonix.flight.adapter.PassengerAdapter;
import cn.net.fennonix.flight.method.TravelInfo;
import cn.net.fennonix.flight.net.FeeCalculator;
import cn.net.fennonix.flight.net.HttpRequester;
import cn.net.fennonix.flight.net.ListViewUtils;
import cn.net.fennonix.flight.net.NetworkTypeUtil;
import cn.net.fennonix.flight.net.WebServiceClient;
import cn.net.fennonix.flight.utils.AppConfig;
import cn.net.fennonix.flight.utils.AppHelper;
import cn.net.fennonix.flight.views.CustomAutoText;
import cn.net.fennonix.flight.views.SlidableButton;

import com.alipay.AliUtil;
import com.alipay.BaseHelper;
import com.alipay.MobileSecurePayHelper;
import com.alipay.MobileSecurePayer;
import com.google.a.a.a.n;
import com.umpay.creditcard.android.UmpayActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import a.b.a.h;

public class FlightPayActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Set from the display metrics by loadScreenSize during onCreate. They are static, so they
	 * keep the last value across instances. onTouchEvent scales the slide button's travel and its
	 * end threshold from screenWidth.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	/**
	 * gotoTag values that record how the passenger edit page was entered: 25 for an entry already
	 * in passengerList, 26 for a saved contact in dbCusList, 27 for trip editing. The other routes
	 * store the view id of the row that was clicked, and 999 means no route is active.
	 */
	static int passengerEditTag = 25;
	static int dbEditTag = 26;
	private static int tripEditTag = 27;

	/**
	 * Parsed as an integer when a VIP user opens the pay page and again on a point-pay click, then
	 * compared with computeTotalFare to decide whether point payment is allowed.
	 */
	String pointsBalance;
	ProgressDialog progressDialog;
	private ImageView nameHelpIcon;
	String[] provinceNames;
	private String[] cityNames;
	private ArrayAdapter provinceAdapter;
	ArrayAdapter cityAdapter;
	public String tradeNo;
	String airlineCompany;
	String flightDate;
	private String departureCity;
	String arriveCity;
	private String discountCode;
	private String childFareBasis;
	String orgAirport;
	String dstAirport;
	private String payOrgDate;
	private TextView dateText, citiesText, airlineNumberText, airlineTypeText, depTimeText, arrTimeText, depAirportText, arrAirportText;
	private ImageView weatherIcon;
	private TextView temperatureText;
	private RelativeLayout debitPayRel, creditPayRel, aliPayRel, pointPayRel, businessPayRel;
	private ImageView payLineImage;
	private TextView pointNumberText;
	private TextView backText;
	SharedPreferences savedTripPrefs;
	private SharedPreferences.Editor prefsEditor;
	private AppHelper appHelper;
	private String airClassCode;
	String remainTicketCount;
	private String plcId, plcDiscount, ibePrice;
	String flightNumber;
	private String payAirline;
	String orgTime, dstTime, orgTerm, dstTerm;
	private String orgCityCode, dstCityCode;
	private String departureTimeRaw;
	private String finalPrice, discountRate, airportTax, fuelTax;
	private String planeType;
	private String profits;
	private String ticketPlatformType;
	public String payToken;
	private Date currentDate;
	int currentDay;
	private SimpleDateFormat dateFormat;
	String passengerType;
	/**
	 * 0 whenever the pay page is built. handleCreateOrderResult sets it to 1 for debit, credit or
	 * Alipay, 2 for points and 3 for business. A later click on a button whose mode matches then
	 * reuses the order already created instead of requesting a new one.
	 */
	private int payModeState;
	h unusedServiceResult;
	String unusedText;
	boolean unusedFlag;
	HttpRequester serviceClient;
	AppHelper touchHelper;
	private Button priceInfoBtn;
	private TextView totalPriceText2;
	String pendingResultA;
	String imei;
	String manufacturersCode;
	private String mobileNumber;
	private String parsedId, parsedIdType, parsedIdentification, parsedInsurance, parsedPassengerCard, parsedPassengerType, parsedMobile, parsedName;
	h serverDateResponse;
	String birthYear, birthMonth, birthDay;
	Intent intent;
	/**
	 * Written by computeTotalFare, computeDisplayFare and populateDetailData. The fee detail
	 * dialog receives the totals, so it shows whichever of these computations ran last.
	 */
	int airportTaxPerPax, totalAirportTax, totalFuelTax, fuelTaxPerPax, totalTicketPrice, ticketPricePerPax;
	String pendingText;
	String userId;
	String pendingInfo;

	/**
	 * Which page is showing; onKeyDown and onTouchEvent read it. 1 is the adder layout, 12 the
	 * detail layout with no passengers yet, 55 the same layout with passengers, 3 the passenger
	 * picker, 5 passenger edit, 9 contact edit, 10 trip edit, and 11 both the pay page and the
	 * debit card form.
	 */
	private int pageState = 0;
	private ProgressDialog alipayDialog = null;
	h createOrderResponse = null, debitPayResponse = null, creditPayResponse = null;
	/**
	 * Which pay button started the current order: 1 debit, 2 credit, 3 Alipay, 4 points, 5
	 * business. dispatchPayByType reads it once the order result has arrived, to continue with
	 * that method.
	 */
	int pendingAction = 0;
	String contactName = "", contactPhone = "", contactIdNumber = "", orgIdType = "", cusIdType = "";
	/**
	 * Set once refreshPassengerList has appended the empty TravelInfo row. From then on
	 * passengerList holds one more entry than there are passengers, and the fare loops, the ticket
	 * cap and passengerCount all subtract that row.
	 */
	boolean extraPlaceholderAdded = false;
	private LinearLayout dbCusLayout = null, cusEditLayout = null;
	private boolean pendingFlag = false;
	private String dbFavoriteKey = "dbFavoriteContact";
	private boolean vipCustomer = false;
	boolean slideEndReached = false;
	/**
	 * selectedCusIndex is the passengerList position being edited, and gotoTag is the route into
	 * the edit pages. Saves, deletes and back presses reset them to 999.
	 */
	int selectedCusIndex = 0, gotoTag = 0;
	/**
	 * Raw list of TravelInfo rows. The same objects may also sit in dbCusList, because
	 * addSelectedDbCus adds saved contacts by reference.
	 */
	public ArrayList passengerList = new ArrayList();
	ArrayList dbCusList = new ArrayList();
	/**
	 * 999 until a saved contact is chosen. Once set, it indexes dbCusList for the edit page,
	 * updateContact and deleteContact.
	 */
	int dbListEditPosition = 999;

	private RelativeLayout adderBackground = null;
	private TextView adderTotalPriceText = null;
	private Button adderReturnBtn = null, adderNextBtn = null;
	private TextView adderCityText = null, adderTimeText = null;
	private ImageView adderWeatherIcon = null;
	private TextView adderWeatherText = null;
	private CheckBox flightInfoCheck = null, windowCheck = null, crossCheck = null;
	private Button adderPriceBtn = null;

	private TextView onlyTripTxt1 = null, onlyTripTxt1_1 = null, onlyTripTxt2 = null;
	private TextView editTripTxt1 = null, editTripTxt1_1 = null, editTripTxt2 = null;
	private RelativeLayout onlyTripRel = null, editInfoRel = null;
	private ListView passengerListView = null;
	private RelativeLayout ticketBackground = null;
	private Button ticketTopReturnBtn = null;
	private TextView topBarCityText = null, topBarDateText = null;
	private TextView flightNoText = null, flightOrgAirportText = null, flightDstAirportText = null, flightOrgTerminalText = null, flightDstTerminalText = null,
			flightOrgTimeText = null, flightDstTimeText = null;
	private LinearLayout toVipLayout = null;
	private ListView detailListView = null;
	private RelativeLayout cusInfoRel = null, tripInfoRel = null;
	private ImageView cusIconImage = null;
	private TextView tripHintText = null;
	private ImageView coinImage = null;
	private RelativeLayout tripTxtRel = null;
	private TextView tripTxt = null;
	private Button priceInfoIconBtn = null, priceFinalIconBtn = null;
	private TextView totalPriceText = null;
	private RelativeLayout priceFinalRel = null;
	private TextView priceFinalText = null;
	SlidableButton slideBtn = null;
	private RelativeLayout priceFrameRel = null;

	private LinearLayout cusBackground = null;
	private Button cusReturnBtn = null, cusDb2CusYesBtn = null, cusTopBtn = null;
	private TextView cusHeaderTxt = null, cusHeaderTxt2 = null;
	private RelativeLayout cusFromContactsRel = null, cusEditRel = null, cusIsVipRel = null;
	private ListView dbListView = null;
	private String connectName = "";
	private String connectPhone = "";

	private RelativeLayout cusEditBackground = null;
	boolean nameValid = true, phoneValid = true, idValid = true, cusInsuranceChanged = false, cusPassengerTypeChanged = false, cusDocTypeChanged = false;
	private Button cusEditReturnBtn = null;
	Button cusNoBtn = null, cusYesBtn = null;
	EditText cusNameEdit = null, cusPhoneEdit = null, cusIdEdit = null;
	ImageView nameCheckIcon = null, phoneCheckIcon = null, idCheckIcon = null;
	private RelativeLayout insuranceRel = null;
	TextView insuranceCountText = null;
	private RelativeLayout docTypeRel = null;
	TextView docTypeText = null;
	TextView passengerTypeText = null;
	private RelativeLayout passengerTypeRel = null;
	private RelativeLayout deleteCusRel = null;
	private LinearLayout save2DbLayout = null;
	CheckBox save2DbCheck = null;
	private RelativeLayout cusEditTopRel = null, cusEditBottomRel = null;
	private String editName = null, editPhone = null, editId = null;
	/**
	 * Insurance count and document type for the passenger being edited. They are reset on the
	 * manual-add route and loaded from the entry on the edit routes.
	 */
	int insuranceCount = 1;
	String idType = "NI";

	private Button conCommonReturnBtn = null;
	private RelativeLayout conListRel = null, conEditRel = null;
	private LinearLayout conBottomLayout = null;
	private Button getContactBtn = null;
	private LinearLayout conEditBackground = null;
	boolean conNameValid = true, conPhoneValid = true, conFlagA = false, conFlagB = false;
	private Button conReturnBtn = null;
	Button conNoBtn = null, conYesBtn = null;
	EditText conNameEdit = null, conPhoneEdit = null;
	ImageView conNameCheckIcon = null, conPhoneCheckIcon = null;

	private RelativeLayout tripEditBackground = null;
	/**
	 * Backing list for the city suggestion adapters. fillCities clears and refills this same
	 * object.
	 */
	ArrayList cityList = new ArrayList();
	private String selectedProvince = null, selectedCity = null, selectedDetailAddress = null;
	private Button tripReturnBtn = null;
	Button tripNoBtn = null, tripYesBtn = null;
	private Button noTripBtn = null;
	ImageView detailAddressCheck = null;
	EditText detailAddressEdit = null;
	CustomAutoText provinceAutoText = null, cityAutoText = null;

	private RelativeLayout payBackground = null, patEditBackground = null;
	boolean bankNumValid = true, ownerNameValid = true, payIdValid = true, payPhoneValid = true, payFlagE = true, payFlagF = true, payFlagG = false,
			payFlagH = false, payFlagI = false, payFlagJ = false;
	private Button payReturnBtn = null;
	Button payNoBtn = null, payYesBtn = null;
	private TextView bankOwnerNameText = null, ownerPhoneText = null;
	EditText bankNumEdit = null, ownerNameEdit = null, payIdEdit = null, ownerPhoneEdit = null;
	CustomAutoText bankProvinceAutoText = null, bankCityAutoText = null;
	ImageView bankNumCheckIcon = null, ownerNameCheckIcon = null, payIdCheckIcon = null, ownerPhoneCheckIcon = null;
	private RelativeLayout payProvinceRel = null, payCityRel = null;

	/**
	 * Each runnable is started on a new Thread: initDataRunnable from onCreate, priceCheckRunnable
	 * from startPayRequest, debitSubmitRunnable from submitDebitCardOrder, creditSubmitRunnable
	 * from submitCreditPayment, and addDbCusRunnable from addCusToDbAsync.
	 */
	Runnable initDataRunnable = new ServerDateRunnable(this);
	/**
	 * Handed to the secure payer in startAlipayPay, which receives the payment outcome through it.
	 */
	private Handler alipayHandler = new FlightPayAlipayHandler(this);
	Runnable priceCheckRunnable = new CreateOrderRunnable(this);
	Runnable debitSubmitRunnable = new DebitPayRunnable(this);
	Runnable creditSubmitRunnable = new CreditPayRunnable(this);
	Runnable addDbCusRunnable = new InitDataRunnable(this);
	Runnable backgroundRunnable = new PayLoadRunnable(this);

	/**
	 * Message codes posted to networkHandler when a contact service call fails: a protocol or I/O
	 * error, a JSON error, a bad URL, an unsupported method, a non-200 reply, or a server result
	 * reporting a failed add or update.
	 */
	private final int netProtocolCode = 81;
	private final int netIoCode = 83;
	private final int jsonParseCode = 84;
	private final int badUrlCode = 85;
	private final int methodErrorCode = 86;
	private final int responseErrorCode = 87;
	private final int serverStatusCode = 88;
	private final int serverFailCode = 89;
	private final int addFailCode = 810;
	private final int updateFailCode = 811;

	public Handler networkHandler = new ErrorToastHandler(this);
	int currentYear = 0;
	int currentMonth = 0;
	private String formattedDate = "";
	boolean pointPayFlag = false;
	boolean businessPayFlag = false;
	private boolean debitPayFlag = false;
	/**
	 * Created while the activity is constructed, so it runs on the main thread. The background
	 * runnables and tasks can therefore post page changes and results to it.
	 */
	public Handler mainHandler = new FlightPayHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The trip preferences are opened first because the page builders read mailType, the
		// address and the saved contact from them.
		savedTripPrefs = getSharedPreferences("saveTrip", Activity.MODE_PRIVATE);
		prefsEditor = savedTripPrefs.edit();
		// Resets the shared booking state: one passenger until refreshPassengerList recounts the
		// list.
		AppConfig.isOrderSubmitted = true;
		AppConfig.passengerCount = 1;
		// initDataRunnable runs concurrently with the rest of onCreate. Nothing here waits for it.
		new Thread(initDataRunnable).start();
		// The order matters. readIntent stores the launch intent that readIntentData reads, and
		// showAdderPage prices the ticket from the fare strings that readIntentData copies out.
		readIntent();
		readIntentData();
		showAdderPage();
		// Only touch handling uses the screen size, so it can be loaded after the first page is
		// built.
		loadScreenSize();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the activity only from the adder page (state 1). Every other page sends a
		// mainHandler message or calls its own back step. The method returns true for every key,
		// so no key event reaches the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (1 == pageState) {
				this.finish();
			} else if (12 == pageState) {
				mainHandler.sendEmptyMessage(1);
			} else if (55 == pageState) {
				mainHandler.sendEmptyMessage(1);
			} else if (3 == pageState) {
				mainHandler.sendEmptyMessage(12);
			} else if (5 == pageState) {
				handleCusEditBack();
			} else if (7 == pageState) {
				returnToDetailPage();
			} else if (9 == pageState) {
				cancelContactEdit();
			} else if (10 == pageState) {
				// Back from trip edit goes through openTripEdit, which sets gotoTag to tripEditTag
				// before sending 9.
				openTripEdit();
			} else if (11 == pageState) {
				returnFromPayPage();
			} else if (11 == pageState) {
				mainHandler.sendEmptyMessage(22);
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A new AppHelper and HttpRequester are built, and userId is read, on every touch event
		// before the page check.
		touchHelper = new AppHelper(this);
		userId = touchHelper.getUserId();
		serviceClient = new HttpRequester(this);
		if (pageState == 55) {
			// Only the detail page with passengers (55) has the slide button. Releasing it while
			// it is dragging starts SearchResultTask, but only when a network is present.
			if (event.getAction() == MotionEvent.ACTION_UP && slideBtn.isDragging()) {
				if (-1 != NetworkTypeUtil.getNetworkType(this)) {
					new SearchResultTask(this).execute(new String[0]);
				} else {
					Toast.makeText(this, getResources().getString(R.string.search_nonet), Toast.LENGTH_SHORT).show();
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE && slideBtn.isDragging()) {
				// The button's left edge follows the finger minus a sixteenth of the screen width,
				// clamped between 0 and 37/48 of the width. With screenWidth 480 and a touch at x
				// 200 it is placed at 170; any x above 400 pins it at 370.
				slideBtn.setX(Math.min(screenWidth * 37 / 48, Math.max(0, (int) event.getX() - screenWidth / 16)));
				// The end is reached past two thirds of the width, which is x above 320 on a
				// 480-pixel screen.
				if ((int) event.getX() > screenWidth * 2 / 3) {
					slideEndReached = true;
				} else {
					slideEndReached = false;
				}
			}
		}
		// Returns false, so the touch is not reported as handled.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// The call on n is wrapped so that an exception from it cannot stop the activity from
			// starting. onStop wraps its counterpart the same way.
			n.a().a(this);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			n.a().b(this);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Page 1. The listeners are attached in initAdderViews before populateAdderData runs.
	 * Restoring the checkboxes there therefore fires onCheckedChanged, which rewrites the same
	 * AppConfig values and the price.
	 */
	public void showAdderPage() {
		pageState = 1;
		setContentView(R.layout.flightpay_adder);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initAdderViews();
		populateAdderData();
	}

	private void initAdderViews() {
		adderBackground = (RelativeLayout) findViewById(R.id.adder_background_Rel);
		adderTotalPriceText = (TextView) findViewById(R.id.adder_totalPrice_txt);
		adderReturnBtn = (Button) findViewById(R.id.adder_topbar_return_btn);
		adderNextBtn = (Button) findViewById(R.id.adder_topbar_next_btn);
		adderCityText = (TextView) findViewById(R.id.adder_flightInfo_city_txt);
		adderTimeText = (TextView) findViewById(R.id.adder_flightInfo_time_txt);
		adderWeatherIcon = (ImageView) findViewById(R.id.adder_flightInfo_weather_ima);
		adderWeatherText = (TextView) findViewById(R.id.adder_flightInfo_weather_txt);
		flightInfoCheck = (CheckBox) findViewById(R.id.adder_flightInfo_ck);
		windowCheck = (CheckBox) findViewById(R.id.adder_window_cb);
		crossCheck = (CheckBox) findViewById(R.id.adder_cross_cb);
		adderPriceBtn = (Button) findViewById(R.id.adder_priceInfo_btn);
		flightInfoCheck.setOnCheckedChangeListener(this);
		windowCheck.setOnCheckedChangeListener(this);
		crossCheck.setOnCheckedChangeListener(this);
		adderReturnBtn.setOnClickListener(this);
		adderNextBtn.setOnClickListener(this);
		adderPriceBtn.setOnClickListener(this);
	}

	private void populateAdderData() {
		setBackgroundFromCache(adderBackground);
		adderCityText.setText(AppConfig.priceText);
		adderTimeText.setText(AppConfig.statusText);
		// -1 means no weather icon is available, so both weather views are hidden.
		if (AppConfig.loadingDrawableId == -1) {
			adderWeatherIcon.setVisibility(View.INVISIBLE);
			adderWeatherText.setVisibility(View.INVISIBLE);
		} else {
			adderWeatherIcon.setVisibility(View.VISIBLE);
			adderWeatherIcon.setImageResource(AppConfig.loadingDrawableId);
			adderWeatherText.setText(AppConfig.temperatureText);
		}
		adderTotalPriceText.setText("\uffe5" + computeDisplayFare());
		// Restores the boxes from AppConfig.passengerTypes[2] and currentOrderId. 5 is the
		// flight-info box alone; 4 is one seat box alone, windowCheck with WD or crossCheck with
		// AS; 6 is flight info with WD; 7 is flight info with AS; 0 is no box. Any other pairing
		// leaves the boxes as the layout set them.
		if (AppConfig.passengerTypes[2].equals("5")) {
			flightInfoCheck.setChecked(true);
			windowCheck.setChecked(false);
			crossCheck.setChecked(false);
		} else if (AppConfig.passengerTypes[2].equals("4") && AppConfig.currentOrderId.equals("WD")) {
			flightInfoCheck.setChecked(false);
			windowCheck.setChecked(true);
			crossCheck.setChecked(false);
		} else if (AppConfig.passengerTypes[2].equals("4") && AppConfig.currentOrderId.equals("AS")) {
			flightInfoCheck.setChecked(false);
			windowCheck.setChecked(false);
			crossCheck.setChecked(true);
		} else if (AppConfig.passengerTypes[2].equals("6") && AppConfig.currentOrderId.equals("WD")) {
			flightInfoCheck.setChecked(true);
			windowCheck.setChecked(true);
			crossCheck.setChecked(false);
		} else if (AppConfig.passengerTypes[2].equals("7") && AppConfig.currentOrderId.equals("AS")) {
			flightInfoCheck.setChecked(true);
			windowCheck.setChecked(false);
			crossCheck.setChecked(true);
		} else if (AppConfig.passengerTypes[2].equals("0")) {
			flightInfoCheck.setChecked(false);
			windowCheck.setChecked(false);
			crossCheck.setChecked(false);
		}
	}

	/**
	 * State 12 shares its layout with state 55. It wires the edit rows through initDetailEditViews
	 * and shows the single-ticket price.
	 */
	public void showDetailStartPage() {
		pageState = 12;
		setContentView(R.layout.flightpay_detail_start);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initDetailViews();
		initDetailEditViews();
		refreshTotalPrice();
	}

	/**
	 * State 55. initDetailPassengerViews switches to the passenger list and the slide-to-pay bar
	 * once passengerList is not empty.
	 */
	public void showDetailPage() {
		pageState = 55;
		setContentView(R.layout.flightpay_detail_start);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initDetailViews();
		initDetailPassengerViews();
		populateDetailData();
	}

	private void initDetailViews() {
		ticketBackground = (RelativeLayout) findViewById(R.id.ticketInfo_background_Rel);
		ticketTopReturnBtn = (Button) findViewById(R.id.ticketInfo_topBar_return_bt);
		topBarCityText = (TextView) findViewById(R.id.ticketInfo_topBarCity_txt);
		topBarDateText = (TextView) findViewById(R.id.ticketInfo_topBarDate_txt);
		flightNoText = (TextView) findViewById(R.id.ticketInfo_flightNo_text);
		flightOrgAirportText = (TextView) findViewById(R.id.ticketInfo_flightOrgAirPort_text);
		flightDstAirportText = (TextView) findViewById(R.id.ticketInfo_flightDstAirPort_text);
		flightOrgTerminalText = (TextView) findViewById(R.id.ticketInfo_flightOrgAirTerminal_text);
		flightDstTerminalText = (TextView) findViewById(R.id.ticketInfo_flightDstAirTerminal_text);
		flightOrgTimeText = (TextView) findViewById(R.id.ticketInfo_flightAirOrgTime_text);
		flightDstTimeText = (TextView) findViewById(R.id.ticketInfo_flightAirDstTime_text);
		toVipLayout = (LinearLayout) findViewById(R.id.ticketInfo_toVip_Lin);
		// The VIP prompt row is hidden for users who are already VIP.
		if (vipCustomer) {
			toVipLayout.setVisibility(View.GONE);
		} else {
			toVipLayout.setVisibility(View.VISIBLE);
		}
		ticketTopReturnBtn.setOnClickListener(this);
		toVipLayout.setOnClickListener(this);
	}

	private void initDetailEditViews() {
		cusInfoRel = (RelativeLayout) findViewById(R.id.ticketInfo_edit_cusInfo_Rel);
		tripInfoRel = (RelativeLayout) findViewById(R.id.ticketInfo_edit_tripInfo_Rel);
		tripTxt = (TextView) findViewById(R.id.ticketInfo_edit_tripTxt_txt);
		tripTxtRel = (RelativeLayout) findViewById(R.id.ticketInfo_edit_tripTxt_Rel);
		coinImage = (ImageView) findViewById(R.id.ticketInfo_edit_tripCoin_ima);
		editTripTxt1 = (TextView) findViewById(R.id.ticketInfo_edit_tripTxt1_txt);
		editTripTxt1_1 = (TextView) findViewById(R.id.ticketInfo_edit_tripTxt1_1_txt);
		editTripTxt2 = (TextView) findViewById(R.id.ticketInfo_edit_tripTxt2_txt);
		priceInfoIconBtn = (Button) findViewById(R.id.ticketInfo_priceInfo_icon_btn);
		totalPriceText = (TextView) findViewById(R.id.ticketInfo_totalPrice_txt);
		cusInfoRel.setOnClickListener(this);
		tripInfoRel.setOnClickListener(this);
		priceInfoIconBtn.setOnClickListener(this);
		// mailType "3" is written by saveTripEdit once an address is saved, and "1" by saveNoTrip.
		// The saved contact and address are shown only for "3".
		if (savedTripPrefs.getString("mailType", "1").equals("3")) {
			tripTxtRel.setVisibility(View.VISIBLE);
			tripTxt.setVisibility(View.GONE);
			coinImage.setImageResource(R.drawable.trip_icon_1);
			editTripTxt2.setText(savedTripPrefs.getString("mailAddress", null));
			editTripTxt2.setTextColor(Color.BLACK);
			editTripTxt1.setText(savedTripPrefs.getString("connectName", null));
			editTripTxt1_1.setText(savedTripPrefs.getString("connectPhone", null));
			Log.e("ticketInfoEditTripTxt1_txt", "sharedPreferences姓名：" + savedTripPrefs.getString("connectName", null));
			Log.e("ticketInfoEditTripTxt1_1_txt", "sharedPreferences电话:" + savedTripPrefs.getString("connectPhone", null));
		} else {
			tripTxtRel.setVisibility(View.GONE);
			tripTxt.setVisibility(View.VISIBLE);
		}
	}

	private void initDetailPassengerViews() {
		// With no passengers it binds the same rows as initDetailEditViews and forces the address
		// block visible, because populateDetailData writes the contact and address into those
		// views next. Otherwise the list layout replaces them.
		if (passengerList.size() == 0) {
			cusInfoRel = (RelativeLayout) findViewById(R.id.ticketInfo_edit_cusInfo_Rel);
			tripInfoRel = (RelativeLayout) findViewById(R.id.ticketInfo_edit_tripInfo_Rel);
			tripTxt = (TextView) findViewById(R.id.ticketInfo_edit_tripTxt_txt);
			tripTxt.setVisibility(View.GONE);
			tripTxtRel = (RelativeLayout) findViewById(R.id.ticketInfo_edit_tripTxt_Rel);
			tripTxtRel.setVisibility(View.VISIBLE);
			coinImage = (ImageView) findViewById(R.id.ticketInfo_edit_tripCoin_ima);
			editTripTxt1 = (TextView) findViewById(R.id.ticketInfo_edit_tripTxt1_txt);
			editTripTxt1_1 = (TextView) findViewById(R.id.ticketInfo_edit_tripTxt1_1_txt);
			editTripTxt2 = (TextView) findViewById(R.id.ticketInfo_edit_tripTxt2_txt);
			priceInfoIconBtn = (Button) findViewById(R.id.ticketInfo_priceInfo_icon_btn);
			totalPriceText = (TextView) findViewById(R.id.ticketInfo_totalPrice_txt);
			cusInfoRel.setOnClickListener(this);
			tripInfoRel.setOnClickListener(this);
			priceInfoIconBtn.setOnClickListener(this);
		} else {
			initOnlyTripViews();
		}
	}

	/**
	 * Hides the edit rows and the price frame, and shows the final-price bar with the slide button
	 * that onTouchEvent moves.
	 */
	private void initOnlyTripViews() {
		initPassengerListView();
		editInfoRel = (RelativeLayout) findViewById(R.id.ticketInfo_edit_Info_Rel);
		editInfoRel.setVisibility(View.GONE);
		onlyTripRel = (RelativeLayout) findViewById(R.id.ticketInfo_onlyTripInfo_Rel);
		onlyTripRel.setVisibility(View.VISIBLE);
		onlyTripTxt1 = (TextView) findViewById(R.id.ticketInfo_onlyTripInfo_tripTxt1_txt);
		onlyTripTxt1_1 = (TextView) findViewById(R.id.ticketInfo_onlyTripInfo_tripTxt1_1_txt);
		onlyTripTxt2 = (TextView) findViewById(R.id.ticketInfo_onlyTripInfo_tripTxt2_txt);
		priceFrameRel = (RelativeLayout) findViewById(R.id.ticketInfo_priceInfo_frame_Rel);
		priceFrameRel.setVisibility(View.GONE);
		priceFinalRel = (RelativeLayout) findViewById(R.id.ticketInfo_priceInfo_final_Rel);
		priceFinalRel.setVisibility(View.VISIBLE);
		priceFinalText = (TextView) findViewById(R.id.ticketInfo_price_final_txt);
		slideBtn = (SlidableButton) findViewById(R.id.ticketInfo_slide_btn);
		priceFinalIconBtn = (Button) findViewById(R.id.ticketInfo_finalPriceInfo_icon_btn);
		onlyTripRel.setOnClickListener(this);
		priceFinalIconBtn.setOnClickListener(this);
	}

	private void populateDetailData() {
		populateFlightInfo();
		// With no passengers the totals are for a single ticket at finalPrice with full taxes,
		// which the fee dialog then shows.
		if (passengerList.size() == 0) {
			coinImage.setImageResource(R.drawable.trip_icon_1);
			editTripTxt1.setText(connectName);
			editTripTxt1_1.setText("电话: " + connectPhone);
			FeeCalculator calculator = new FeeCalculator(FlightPayActivity.this);
			totalAirportTax = calculator.parseBuildFee(airportTax);
			totalFuelTax = calculator.parseOilFee(fuelTax);
			totalTicketPrice = Integer.valueOf(finalPrice);
			if (savedTripPrefs.getString("mailType", "1").equals("3")) {
				editTripTxt2.setText(savedTripPrefs.getString("mailAddress", null));
				editTripTxt2.setTextColor(Color.BLACK);
			} else {
				editTripTxt2.setText("未填写报销和发票信息");
				editTripTxt2.setTextColor(Color.RED);
			}
			totalPriceText.setText("\uffe5" + computeDisplayFare());
		} else {
			// Must run before the price text is set, because it sets AppConfig.passengerCount,
			// which both the label and the adder fee read.
			refreshPassengerList();
			onlyTripTxt1.setText(connectName);
			onlyTripTxt1_1.setText("电话: " + connectPhone);
			if (savedTripPrefs.getString("mailType", "1").equals("3")) {
				onlyTripTxt2.setText(savedTripPrefs.getString("mailAddress", "1"));
				onlyTripTxt2.setTextColor(Color.BLACK);
			} else {
				onlyTripTxt2.setText("未填写报销和发票信息");
				onlyTripTxt2.setTextColor(Color.RED);
			}
			Log.e("您将支付", "getTotalPrice" + computeDisplayFare());
			priceFinalText.setText("您将支付" + AppConfig.passengerCount + "张机票, 共\uffe5" + computeDisplayFare());
		}
	}

	public void showCusPage() {
		pageState = 3;
		setContentView(R.layout.flightpay_cus);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initCusListViews();
		setupPassengerAdapter();
	}

	public void initCusListViews() {
		cusBackground = (LinearLayout) findViewById(R.id.cus_background_Lin);
		cusReturnBtn = (Button) findViewById(R.id.cusCommon_topbarReturn_btn);
		cusDb2CusYesBtn = (Button) findViewById(R.id.cusCommon_topbarDb2Cus_Yes_btn);
		cusFromContactsRel = (RelativeLayout) findViewById(R.id.cusCommon_infoFromContacts_Rel);
		cusEditRel = (RelativeLayout) findViewById(R.id.cusCommon_edit_Rel);
		cusIsVipRel = (RelativeLayout) findViewById(R.id.cusCommon_isVip_Rel);
		dbListView = (ListView) findViewById(R.id.cusCommon_DbList_listView);
		// The confirm button and the VIP row appear only for VIP users who already have saved
		// contacts in dbCusList.
		if (vipCustomer && dbCusList.size() != 0) {
			cusDb2CusYesBtn.setVisibility(View.VISIBLE);
		} else {
			cusDb2CusYesBtn.setVisibility(View.GONE);
		}
		Log.d("LL", "dbList.size() = " + dbCusList.size());
		if (vipCustomer && dbCusList.size() != 0) {
			cusIsVipRel.setVisibility(View.VISIBLE);
		} else {
			cusIsVipRel.setVisibility(View.GONE);
		}
		dbListView.setOnItemClickListener(new CabinItemClickListener(this));
		cusReturnBtn.setOnClickListener(this);
		cusDb2CusYesBtn.setOnClickListener(this);
		cusFromContactsRel.setOnClickListener(this);
		cusEditRel.setOnClickListener(this);
	}

	private void setupPassengerAdapter() {
		setBackgroundFromCache(cusBackground);
		// 999 marks an unselected slot
		AppConfig.seatCounts = new int[] { 999, 999, 999, 999, 999, 999 };
		// selectedTab records how many rows passengerList already has. Once the placeholder
		// exists, that count includes it.
		if (passengerList.size() == 0) {
			AppConfig.selectedTab = 0;
		} else if (passengerList.size() != 0) {
			AppConfig.selectedTab = passengerList.size();
		}
		Log.d("LL", "FinalContent.Str_currentCusListSize = " + AppConfig.selectedTab);
		// The picker lists dbCusList, the saved contacts, not the passengers already added.
		ContactAdapter adapter2 = new ContactAdapter(FlightPayActivity.this, dbCusList);
		dbListView.setAdapter(adapter2);
	}

	private void initPassengerListView() {
		passengerListView = (ListView) findViewById(R.id.ticketInfo_view_pasInfo_ListView);
		if (passengerList.size() != 0) {
			passengerListView.setVisibility(View.VISIBLE);
			passengerListView.setOnItemClickListener(new FlightPayItemClickListener(FlightPayActivity.this));
		} else {
			passengerListView.setVisibility(View.GONE);
		}
	}

	/**
	 * passengerCount is taken before the placeholder is appended. With two passengers and no
	 * placeholder, size 2 gives a count of 2, then a third, empty row is added. On the next call
	 * the flag is set, so size 3 minus 1 again gives 2.
	 */
	private void refreshPassengerList() {
		int cususize = passengerList.size();
		if (extraPlaceholderAdded) {
			AppConfig.passengerCount = cususize - 1;
		} else {
			AppConfig.passengerCount = cususize;
		}
		Log.d("LL", "cusList.size = " + cususize);
		if (passengerList.size() != 0) {
			if (extraPlaceholderAdded == false) {
				TravelInfo contact = new TravelInfo();
				passengerList.add(contact);
				extraPlaceholderAdded = true;
			}
		}
		if (passengerList.size() != 0) {
			PassengerAdapter adapter = new PassengerAdapter(FlightPayActivity.this, passengerList);
			passengerListView.setAdapter(adapter);
			// The list height is recomputed from its rows each time the adapter is replaced,
			// because the row count changes with every add or delete.
			ListViewUtils lt = new ListViewUtils();
			lt.setListViewHeightBasedOnChildren(passengerListView);
		}
	}

	public void showCusEditPage() {
		pageState = 5;
		setContentView(R.layout.flightpay_cus_edit);
		// Unlike the other pages it uses adjust-resize, so the window resizes around the keyboard
		// rather than panning.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initCusEditViews();
		populateCusEditData();
	}

	private void initCusEditViews() {
		cusEditBackground = (RelativeLayout) findViewById(R.id.cusEdit_background_Rel);
		cusEditReturnBtn = (Button) findViewById(R.id.cusEdit_retrun_btn);
		cusNoBtn = (Button) findViewById(R.id.cusEdit_fnish_No_btn);
		cusYesBtn = (Button) findViewById(R.id.cusEdit_fnish_Yes_btn);
		cusNameEdit = (EditText) findViewById(R.id.cusEdit_name_edit);
		cusPhoneEdit = (EditText) findViewById(R.id.cusEdit_telephone_edit);
		cusPhoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		cusIdEdit = (EditText) findViewById(R.id.cusEdit_id_edit);
		nameCheckIcon = (ImageView) findViewById(R.id.cusEdit_nameCheck_ima);
		phoneCheckIcon = (ImageView) findViewById(R.id.cusEdit_telephoneCheck_ima);
		idCheckIcon = (ImageView) findViewById(R.id.cusEdit_idCheck_ima);
		insuranceRel = (RelativeLayout) findViewById(R.id.cusEdit_insuranceChoose_Rel);
		passengerTypeRel = (RelativeLayout) findViewById(R.id.cusEdit_passengertypeChoose_Rel);
		insuranceCountText = (TextView) findViewById(R.id.cusEdit_insuranceCount_txt);
		passengerTypeText = (TextView) findViewById(R.id.cusEdit_passengertype_txt);
		docTypeRel = (RelativeLayout) findViewById(R.id.flightpay_document_type);
		docTypeText = (TextView) findViewById(R.id.flightpay_document);
		nameHelpIcon = (ImageView) findViewById(R.id.cusEdit_name_help);
		addCusEditWatchers();
		setCusEditFocusListeners();
		deleteCusRel = (RelativeLayout) findViewById(R.id.cusEdit_deleteCus_Rel);
		// Delete is offered only when an existing entry is being edited. Both add routes hide it.
		if (gotoTag == R.id.cusCommon_infoFromContacts_Rel || gotoTag == R.id.cusCommon_edit_Rel) {
			deleteCusRel.setVisibility(View.GONE);
		} else {
			deleteCusRel.setVisibility(View.VISIBLE);
		}
		save2DbLayout = (LinearLayout) findViewById(R.id.cusEdit_save2Db_Lin);
		save2DbCheck = (CheckBox) findViewById(R.id.cusEdit_save2Db_ck);
		// For VIP users, save-to-contacts is shown pre-checked only when adding a new passenger.
		// Editing a listed passenger or a saved contact hides it.
		if (vipCustomer == true) {
			if (gotoTag == passengerEditTag || gotoTag == dbEditTag) {
				save2DbLayout.setVisibility(View.GONE);
			} else if (gotoTag == R.id.cusCommon_infoFromContacts_Rel || gotoTag == R.id.cusCommon_edit_Rel) {
				save2DbLayout.setVisibility(View.VISIBLE);
				save2DbCheck.setChecked(true);
			}
		} else {
			save2DbLayout.setVisibility(View.GONE);
		}
		cusEditReturnBtn.setOnClickListener(this);
		cusYesBtn.setOnClickListener(this);
		deleteCusRel.setOnClickListener(this);
		insuranceRel.setOnClickListener(this);
		nameHelpIcon.setOnClickListener(this);
		passengerTypeRel.setOnClickListener(this);
		docTypeRel.setOnClickListener(this);
	}

	private void addCusEditWatchers() {
		// The edit views are inflated again on every visit, so the validity flags are reset along
		// with the new watchers.
		nameValid = true;
		phoneValid = true;
		idValid = true;
		cusNameEdit.addTextChangedListener(new FirstInputWatcher(this));
		cusPhoneEdit.addTextChangedListener(new SecondInputWatcher(this));
		cusIdEdit.addTextChangedListener(new ThirdInputWatcher(this));
	}

	private void setCusEditFocusListeners() {
		cusNameEdit.setOnFocusChangeListener(new FirstFieldFocusListener(this));
		cusPhoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
		cusIdEdit.setOnFocusChangeListener(new IdFocusListener2(this));
	}

	private void populateCusEditData() {
		setBackgroundFromCache(cusEditBackground);
		// Manual entry starts as an adult with document type NI and one insurance. The contacts
		// route prefills name and phone with spaces and a +86 prefix removed, but keeps whatever
		// idType was set last.
		if (gotoTag == R.id.cusCommon_edit_Rel) {
			idType = "NI";
			insuranceCount = 1;
			insuranceCountText.setText("保险数：" + insuranceCount + "份");
			passengerType = "1";
			AppConfig.passengerChecked[0] = false;
			passengerTypeText.setText("乘机人类型：成人");
		} else if (gotoTag == R.id.cusCommon_infoFromContacts_Rel) {
			cusNameEdit.setText(contactName.replace(" ", ""));
			cusPhoneEdit.setText(contactPhone.replace("+86", "").replace(" ", ""));
			insuranceCount = 1;
			insuranceCountText.setText("保险数：" + insuranceCount + "份");
			passengerType = "1";
			AppConfig.passengerChecked[0] = false;
			passengerTypeText.setText("乘机人类型：成人");
		} else if (gotoTag == dbEditTag) {
			// Saved-contact route. It copies the chosen dbCusList entry into the contact fields
			// and keeps its document type in orgIdType, so a back press can restore idType from
			// it.
			TravelInfo dbCus = new TravelInfo();
			dbCus = ((TravelInfo) (dbCusList.get(dbListEditPosition)));
			Log.d("LL", "EDBIT_DB dbList2EditPosition = " + dbListEditPosition);
			contactName = dbCus.getName();
			contactPhone = dbCus.getPhone();
			contactIdNumber = dbCus.getIdentification();
			orgIdType = dbCus.getIdType();
			// Maps the document codes NI, PP, MC, TW, GA, OT and BD to their labels. Any other
			// code leaves the label as the layout set it.
			if (orgIdType.equals("NI")) {
				docTypeText.setText("身份证");
			} else if (orgIdType.equals("PP")) {
				docTypeText.setText("护照");
			} else if (orgIdType.equals("MC")) {
				docTypeText.setText("军人证");
			} else if (orgIdType.equals("TW")) {
				docTypeText.setText("台胞证");
			} else if (orgIdType.equals("GA")) {
				docTypeText.setText("港澳通行证");
			} else if (orgIdType.equals("OT")) {
				docTypeText.setText("其他");
			} else if (orgIdType.equals("BD")) {
				docTypeText.setText("出生日期");
			}
			// The stored insurance must be a numeric string; anything else makes parseInt throw.
			insuranceCount = Integer.parseInt(dbCus.getInsurance());
			passengerType = dbCus.getPassengerType();
			cusNameEdit.setText(contactName.replace(" ", ""));
			cusPhoneEdit.setText(contactPhone.replace("+86", "").replace(" ", ""));
			cusIdEdit.setText(contactIdNumber);
			insuranceCountText.setText("保险数：" + insuranceCount + "份");
			if (passengerType.equals("2")) {
				passengerTypeText.setText("乘机人类型：儿童");
			} else {
				passengerTypeText.setText("乘机人类型：成人");
			}
		} else if (gotoTag == passengerEditTag) {
			// Passenger route. It loads the entry at selectedCusIndex and keeps its document type
			// in cusIdType for selectCusType to restore.
			String name = ((TravelInfo) (passengerList.get(selectedCusIndex))).getName(), phoneNum = ((TravelInfo) (passengerList.get(selectedCusIndex))).getPhone(), identificationId = ((TravelInfo) (passengerList
					.get(selectedCusIndex))).getIdentification();
			cusIdType = ((TravelInfo) (passengerList.get(selectedCusIndex))).getIdType();
			if (cusIdType.equals("NI")) {
				docTypeText.setText("身份证");
			} else if (cusIdType.equals("PP")) {
				docTypeText.setText("护照");
			} else if (cusIdType.equals("MC")) {
				docTypeText.setText("军人证");
			} else if (cusIdType.equals("TW")) {
				docTypeText.setText("台胞证");
			} else if (cusIdType.equals("GA")) {
				docTypeText.setText("港澳通行证");
			} else if (cusIdType.equals("OT")) {
				docTypeText.setText("其他");
			} else if (cusIdType.equals("BD")) {
				docTypeText.setText("出生日期");
			}
			insuranceCount = Integer.parseInt(((TravelInfo) (passengerList.get(selectedCusIndex))).getInsurance());
			passengerType = ((TravelInfo) (passengerList.get(selectedCusIndex))).getPassengerType();
			cusNameEdit.setText(name.replace(" ", ""));
			cusPhoneEdit.setText(phoneNum.replace("+86", "").replace(" ", ""));
			cusIdEdit.setText(identificationId);
			insuranceCountText.setText("保险数：" + insuranceCount + "份");
			if (passengerType.equals("2")) {
				// The child flag is stored at the same index as the passenger, so
				// AppConfig.passengerChecked must have a slot for selectedCusIndex.
				AppConfig.passengerChecked[selectedCusIndex] = true;
				passengerTypeText.setText("乘机人类型：儿童");
			} else {
				AppConfig.passengerChecked[selectedCusIndex] = false;
				passengerTypeText.setText("乘机人类型：成人");
			}
		}
		// The confirm button is shown only when name, phone and ID already hold text; otherwise
		// the inactive button is shown.
		if (cusNameEdit.getText().toString().length() != 0 && cusPhoneEdit.getText().toString().length() != 0 && cusIdEdit.getText().toString().length() != 0) {
			cusNoBtn.setVisibility(View.GONE);
			cusYesBtn.setVisibility(View.VISIBLE);
		} else {
			cusYesBtn.setVisibility(View.GONE);
			cusNoBtn.setVisibility(View.VISIBLE);
		}
	}

	public void showConEditPage() {
		pageState = 9;
		setContentView(R.layout.flightpay_con_edit);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initConEditViews();
		populateConEditData();
	}

	private void initConEditViews() {
		// The contact form is inflated again on every visit, so its validity flags start fresh.
		conNameValid = true;
		conPhoneValid = true;
		conEditBackground = (LinearLayout) findViewById(R.id.conEdit_background_Lin);
		conReturnBtn = (Button) findViewById(R.id.conEdit_retrun_btn);
		conNoBtn = (Button) findViewById(R.id.conEdit_fnish_No_btn);
		conYesBtn = (Button) findViewById(R.id.conEdit_fnish_Yes_btn);
		conNameEdit = (EditText) findViewById(R.id.conEdit_name_edit);
		conPhoneEdit = (EditText) findViewById(R.id.conEdit_telephone_edit);
		conPhoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		conNameCheckIcon = (ImageView) findViewById(R.id.conEdit_nameCheck_ima);
		conPhoneCheckIcon = (ImageView) findViewById(R.id.conEdit_telephoneCheck_ima);
		getContactBtn = (Button) findViewById(R.id.conEdit_getContactInfo_btn);
		conNameEdit.setOnFocusChangeListener(new ConNameFocusListener(this));
		conNameEdit.addTextChangedListener(new ConNameWatcher(this));
		conPhoneEdit.setOnFocusChangeListener(new ConPhoneFocusListener(this));
		conPhoneEdit.addTextChangedListener(new ConPhoneWatcher(this));
		getContactBtn.setOnClickListener(this);
		conReturnBtn.setOnClickListener(this);
		conYesBtn.setOnClickListener(this);
	}

	private void populateConEditData() {
		setBackgroundFromCache(conEditBackground);
		Log.d("LL", "contactEditInitData gotoTag = " + gotoTag);
		// After the phone book returns (gotoTag set by the pick button), the picked values fill
		// the form, falling back to the saved preferences when either value is empty. The icons
		// flag an empty name or a phone that is not 11 characters, and confirm is always shown.
		if (gotoTag == R.id.conEdit_getContactInfo_btn) {
			Log.d("LL", "returnName = " + contactName);
			Log.d("LL", "returnPhoneNum = " + contactPhone);
			if (contactName.equals("") || contactPhone.equals("")) {
				conNameEdit.setText(savedTripPrefs.getString("connectName", null));
				conPhoneEdit.setText(savedTripPrefs.getString("connectPhone", null));
				Log.i("ok", "ok2");
			} else {
				conNameEdit.setText(contactName);
				conPhoneEdit.setText(contactPhone);
				Log.i("ok", "ok1");
			}
			String cusName = conNameEdit.getText().toString(), cusPhone = conPhoneEdit.getText().toString();
			if (cusName.length() == 0) {
				conNameCheckIcon.setVisibility(View.VISIBLE);
			} else {
				conNameCheckIcon.setVisibility(View.GONE);
			}
			if (cusPhone.length() == 11) {
				conPhoneCheckIcon.setVisibility(View.GONE);
			} else {
				conPhoneCheckIcon.setVisibility(View.VISIBLE);
			}
			conNoBtn.setVisibility(View.GONE);
			conYesBtn.setVisibility(View.VISIBLE);
		} else {
			// Opened from the detail page. With no contact yet, the saved preferences prefill the
			// form and confirm stays hidden. Otherwise the current contact fills the form, and
			// confirm shows only when both fields hold text.
			if (connectName.equals("") && connectPhone.equals("")) {
				conNameCheckIcon.setVisibility(View.GONE);
				conPhoneCheckIcon.setVisibility(View.GONE);
				conYesBtn.setVisibility(View.GONE);
				conNoBtn.setVisibility(View.VISIBLE);
				conNameEdit.setText(savedTripPrefs.getString("connectName", null));
				conPhoneEdit.setText(savedTripPrefs.getString("connectPhone", null));
			} else {
				conNameEdit.setText(connectName);
				conPhoneEdit.setText(connectPhone);
				if (conNameEdit.getText().toString().length() == 0 || conPhoneEdit.getText().toString().length() == 0) {
					conYesBtn.setVisibility(View.GONE);
					conNoBtn.setVisibility(View.VISIBLE);
				} else {
					conNoBtn.setVisibility(View.GONE);
					conYesBtn.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void showPayPage() {
		pageState = 11;
		setContentView(R.layout.flightpay_pay);
		// Resetting the mode to 0 means the first pay click after each visit to this page creates
		// a new order.
		payModeState = 0;
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initPayViews();
		populatePayData();
	}

	final void showDebitCardPage() {
		pageState = 11;
		// Shares state 11 with the pay page, so back from either one goes through
		// returnFromPayPage.
		setContentView(R.layout.flightpay_pay_debit_card);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initDebitCardViews();
		populateDebitCardData();
	}

	private void initPayViews() {
		appHelper = new AppHelper(FlightPayActivity.this);
		// The VIP flag is read again from the user_info preferences every time the page is built.
		vipCustomer = getSharedPreferences("user_info", Activity.MODE_PRIVATE).getBoolean("VIP_customer", false);
		payBackground = (RelativeLayout) findViewById(R.id.flightpay_background_Rel);
		backText = (TextView) findViewById(R.id.activity_flightpay_back);
		dateText = (TextView) findViewById(R.id.activity_paysuccess_date);
		citiesText = (TextView) findViewById(R.id.activity_paysuccess_cities);
		airlineNumberText = (TextView) findViewById(R.id.activity_paysuccess_airline_number);
		airlineTypeText = (TextView) findViewById(R.id.activity_paysuccess_airline_type);
		depTimeText = (TextView) findViewById(R.id.activity_paysuccess_airline_deptime);
		arrTimeText = (TextView) findViewById(R.id.activity_paysuccess_airline_arritime);
		depAirportText = (TextView) findViewById(R.id.activity_paysuccess_dep_airport);
		arrAirportText = (TextView) findViewById(R.id.activity_paysuccess_arri_airport);
		weatherIcon = (ImageView) findViewById(R.id.activity_paysuccess_weathericon);
		temperatureText = (TextView) findViewById(R.id.activity_paysuccess_temperature);
		debitPayRel = (RelativeLayout) findViewById(R.id.jiejikazhifu);
		creditPayRel = (RelativeLayout) findViewById(R.id.payEdit_creditPay_Rel);
		aliPayRel = (RelativeLayout) findViewById(R.id.payEdit_aliPay_Rel);
		pointPayRel = (RelativeLayout) findViewById(R.id.pointchange_ticket);
		businessPayRel = (RelativeLayout) findViewById(R.id.business_pay);
		payLineImage = (ImageView) findViewById(R.id.flightpay_pay_line);
		// VIP users also get point and business payment. The point row gets a listener only when
		// pointsBalance covers computeTotalFare; otherwise it is greyed and cannot be clicked.
		if (vipCustomer == true) {
			debitPayRel.setBackgroundResource(R.drawable.frist_blue_fore);
			creditPayRel.setBackgroundResource(R.drawable.blue_two);
			aliPayRel.setBackgroundResource(R.drawable.blue_three);
			pointPayRel.setBackgroundResource(R.drawable.last_blue_fore);
			pointPayRel.setVisibility(View.VISIBLE);
			businessPayRel.setVisibility(View.VISIBLE);
			businessPayRel.setOnClickListener(this);
			creditPayRel.setOnClickListener(this);
			debitPayRel.setOnClickListener(this);
			aliPayRel.setOnClickListener(this);
			if (Integer.valueOf(pointsBalance) < computeTotalFare()) {
				pointPayRel.setBackgroundResource(R.drawable.last_gray_bg);
			} else {
				pointPayRel.setBackgroundResource(R.drawable.last_blue_fore);
				pointPayRel.setOnClickListener(this);
			}
		} else {
			payLineImage.setVisibility(View.GONE);
			creditPayRel.setOnClickListener(this);
			debitPayRel.setOnClickListener(this);
			aliPayRel.setOnClickListener(this);
			pointPayRel.setVisibility(View.GONE);
			businessPayRel.setVisibility(View.GONE);
		}
		pointNumberText = (TextView) findViewById(R.id.point_number);
		priceInfoBtn = (Button) findViewById(R.id.flightpay_priceInfo_btn);
		totalPriceText2 = (TextView) findViewById(R.id.flightpay_totalPrice_txt);
		// The point cost shown equals computeTotalFare, formatted by AppHelper.formatNumber.
		pointNumberText.setText(String.valueOf(appHelper.formatNumber(String.valueOf(computeTotalFare()))) + "积分换取机票");
		backText.setOnClickListener(this);
		priceInfoBtn.setOnClickListener(this);
	}

	private void initDebitCardViews() {
		patEditBackground = (RelativeLayout) findViewById(R.id.patEdit_background_Rel);
		payReturnBtn = (Button) findViewById(R.id.payEdit_topBarReturn_btn);
		payNoBtn = (Button) findViewById(R.id.payEdit_topBarNo_btn);
		payYesBtn = (Button) findViewById(R.id.payEdit_topBarYes_btn);
		bankOwnerNameText = (TextView) findViewById(R.id.payEdit_bankOwnerName_txt);
		ownerPhoneText = (TextView) findViewById(R.id.payEdit_owenerPhoneNum_txt);
		bankNumEdit = (EditText) findViewById(R.id.payEdit_bankNum_edit);
		ownerNameEdit = (EditText) findViewById(R.id.payEdit_bankOwnerName_edit);
		payIdEdit = (EditText) findViewById(R.id.payEdit_identificationId_edit);
		ownerPhoneEdit = (EditText) findViewById(R.id.payEdit_ownerPhoneNum_edit);
		bankProvinceAutoText = (CustomAutoText) findViewById(R.id.payEdit_bank_province_autoText);
		bankCityAutoText = (CustomAutoText) findViewById(R.id.payEdit_bank_city_autoText);
		bankNumCheckIcon = (ImageView) findViewById(R.id.payEdit_bankNumCheck_ima);
		ownerNameCheckIcon = (ImageView) findViewById(R.id.payEdit_bankOwnerNameCheck_ima);
		payIdCheckIcon = (ImageView) findViewById(R.id.payEdit_identificationIdCheck_ima);
		ownerPhoneCheckIcon = (ImageView) findViewById(R.id.payEdit_owenerPhoneNumCheck_ima);
		addPayTextWatchers();
		setPayFocusListeners();
		payYesBtn.setOnClickListener(this);
		payReturnBtn.setOnClickListener(this);
	}

	private void addPayTextWatchers() {
		bankNumValid = true;
		ownerNameValid = true;
		payIdValid = true;
		payPhoneValid = true;
		payFlagE = true;
		payFlagF = true;
		bankNumEdit.addTextChangedListener(new HintWatcherFirst(this));
		ownerNameEdit.addTextChangedListener(new HintWatcherSecond(this));
		payIdEdit.addTextChangedListener(new HintWatcherThird(this));
		ownerPhoneEdit.addTextChangedListener(new HintWatcherFourth(this));
		bankProvinceAutoText.addTextChangedListener(new HintWatcherFifth(this));
		bankCityAutoText.addTextChangedListener(new HintWatcherSixth(this));
	}

	private void setPayFocusListeners() {
		bankNumEdit.setOnFocusChangeListener(new NameFocusListener(this));
		ownerNameEdit.setOnFocusChangeListener(new PhoneFocusListenerFirst(this));
		payIdEdit.setOnFocusChangeListener(new IdNumberFocusListener(this));
		ownerPhoneEdit.setOnFocusChangeListener(new PhoneNumberFocusListener(this));
	}

	private void populatePayData() {
		setBackgroundFromCache(payBackground);
		if (AppConfig.loadingDrawableId == -1) {
			weatherIcon.setVisibility(View.INVISIBLE);
			temperatureText.setVisibility(View.INVISIBLE);
		} else {
			weatherIcon.setVisibility(View.VISIBLE);
			weatherIcon.setBackgroundResource(AppConfig.loadingDrawableId);
			temperatureText.setText(AppConfig.temperatureText);
		}
		dateText.setText(payOrgDate);
		citiesText.setText(AppConfig.priceText);
		airlineNumberText.setText(payAirline);
		airlineTypeText.setText(planeType);
		depTimeText.setText(orgTime);
		arrTimeText.setText(dstTime);
		depAirportText.setText(orgAirport);
		arrAirportText.setText(dstAirport);
		totalPriceText2.setText("\uffe5 " + computeDisplayFare());
	}

	private void populateDebitCardData() {
		setBackgroundFromCache(patEditBackground);
		// The cardholder is prefilled from the first passenger, so passengerList must not be empty
		// here. The ID is copied only for document type NI, which matches the NI check in
		// validatePayCardInput.
		ownerNameEdit.setText(((TravelInfo) passengerList.get(0)).getName());
		if (((TravelInfo) passengerList.get(0)).getIdType().equals("NI")) {
			payIdEdit.setText(((TravelInfo) passengerList.get(0)).getIdentification());
		}
		ownerPhoneEdit.setText(((TravelInfo) passengerList.get(0)).getPhone());
		provinceNames = getResources().getStringArray(R.array.provinces);
		cityNames = getResources().getStringArray(R.array.cities);
		provinceAdapter = new ArrayAdapter(FlightPayActivity.this, R.layout.city_adapter, provinceNames);
		// cityAdapter wraps the same cityList object that fillCities refills; the province box
		// gets the full provinces array.
		cityAdapter = new ArrayAdapter(FlightPayActivity.this, R.layout.city_adapter, cityList);
		bankProvinceAutoText.setAdapter(provinceAdapter);
		bankCityAutoText.setOnFocusChangeListener(new CityFocusListener2(this));
		bankCityAutoText.setAdapter(cityAdapter);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps AppConfig.passengerTypes[2] and currentOrderId in step with the three boxes, then
		// refreshes the price. Window and cross exclude each other: checking one calls
		// setChecked(false) on the other, and the other's listener runs first. Trace: flight info
		// and cross are checked, then window is checked. The cross listener sees flight info and
		// window both checked and writes 6/WD; the window branch then sees cross cleared and
		// writes 6/WD again.
		switch (buttonView.getId()) {
		case R.id.adder_flightInfo_ck:
			if (isChecked == true) {
				if (windowCheck.isChecked() == true && crossCheck.isChecked() == false) {
					AppConfig.passengerTypes[2] = "6";
					AppConfig.currentOrderId = "WD";
				} else if (crossCheck.isChecked() == true && windowCheck.isChecked() == false) {
					AppConfig.passengerTypes[2] = "7";
					AppConfig.currentOrderId = "AS";
				} else if (windowCheck.isChecked() == false && crossCheck.isChecked() == false) {
					AppConfig.passengerTypes[2] = "5";
					AppConfig.currentOrderId = "";
				}
			} else if (isChecked == false) {
				if (windowCheck.isChecked() == true && crossCheck.isChecked() == false) {
					AppConfig.passengerTypes[2] = "4";
					AppConfig.currentOrderId = "WD";
				} else if (crossCheck.isChecked() == true && windowCheck.isChecked() == false) {
					AppConfig.passengerTypes[2] = "4";
					AppConfig.currentOrderId = "AS";
				} else if (windowCheck.isChecked() == false && crossCheck.isChecked() == false) {
					// Clearing the last box writes 0 but leaves currentOrderId as it was.
					AppConfig.passengerTypes[2] = "0";
				}
			}
			adderTotalPriceText.setText("\uffe5" + computeDisplayFare());
			break;
		case R.id.adder_window_cb:
			if (isChecked == true) {
				crossCheck.setChecked(false);
				if (flightInfoCheck.isChecked() == false && crossCheck.isChecked() == false) {
					AppConfig.passengerTypes[2] = "4";
					AppConfig.currentOrderId = "WD";
				} else if (flightInfoCheck.isChecked() == true && crossCheck.isChecked() == false) {
					AppConfig.passengerTypes[2] = "6";
					AppConfig.currentOrderId = "WD";
				}
			} else if (isChecked == false) {
				if (flightInfoCheck.isChecked() == false && crossCheck.isChecked() == false) {
					AppConfig.passengerTypes[2] = "0";
				} else if (flightInfoCheck.isChecked() == true && crossCheck.isChecked() == false) {
					AppConfig.passengerTypes[2] = "5";
					AppConfig.currentOrderId = "";
				} else if (flightInfoCheck.isChecked() == true && crossCheck.isChecked() == true) {
					AppConfig.passengerTypes[2] = "7";
					AppConfig.currentOrderId = "AS";
				}
			}
			adderTotalPriceText.setText("\uffe5" + computeDisplayFare());
			break;
		case R.id.adder_cross_cb:
			if (isChecked == true) {
				windowCheck.setChecked(false);
				if (flightInfoCheck.isChecked() == false && windowCheck.isChecked() == false) {
					AppConfig.passengerTypes[2] = "4";
					AppConfig.currentOrderId = "AS";
				} else if (flightInfoCheck.isChecked() == true && windowCheck.isChecked() == false) {
					AppConfig.passengerTypes[2] = "7";
					AppConfig.currentOrderId = "AS";
				}
			} else if (isChecked == false) {
				if (flightInfoCheck.isChecked() == false && windowCheck.isChecked() == false) {
					AppConfig.passengerTypes[2] = "0";
				} else if (flightInfoCheck.isChecked() == true && windowCheck.isChecked() == false) {
					AppConfig.passengerTypes[2] = "5";
					AppConfig.currentOrderId = "";
				} else if (flightInfoCheck.isChecked() == true && windowCheck.isChecked() == true) {
					AppConfig.passengerTypes[2] = "6";
					AppConfig.currentOrderId = "WD";
				}
			}
			adderTotalPriceText.setText("\uffe5" + computeDisplayFare());
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		FeeCalculator feeCalculator = new FeeCalculator(this);
		switch (view.getId()) {
		case R.id.adder_topbar_return_btn:
			finish();
			break;
		case R.id.adder_topbar_next_btn:
			finishAdderInfo();
			break;
		case R.id.adder_priceInfo_btn:
			// Recomputes the add-on code from the boxes first. The dialog shows the totals left by
			// the last fare computation.
			updateAdderSelection();
			feeCalculator.showFeeDetail(passengerList, totalAirportTax, totalFuelTax, totalTicketPrice, savedTripPrefs.getString("mailType", "1"));
			break;
		case R.id.conCommon_topbar_return_btn:
			returnToDetailPage();
			break;
		case R.id.conEdit_retrun_btn:
			cancelContactEdit();
			break;
		case R.id.conEdit_fnish_Yes_btn:
			saveContactEdit();
			break;
		case R.id.conEdit_getContactInfo_btn:
			// gotoTag tells onActivityResult which page the picked contact belongs to.
			gotoTag = R.id.conEdit_getContactInfo_btn;
			pickContact();
			break;
		case R.id.cusCommon_topbarReturn_btn:
			mainHandler.sendEmptyMessage(12);
			break;
		case R.id.cusCommon_topbarDb2Cus_Yes_btn:
			addSelectedDbCus();
			break;
		case R.id.cusCommon_infoFromContacts_Rel:
			gotoTag = R.id.cusCommon_infoFromContacts_Rel;
			pickContact();
			break;
		case R.id.cusCommon_edit_Rel:
			gotoTag = R.id.cusCommon_edit_Rel;
			mainHandler.sendEmptyMessage(5);
			break;
		case R.id.cusEdit_retrun_btn:
			handleCusEditBack();
			break;
		case R.id.cusEdit_fnish_Yes_btn:
			Log.d("完成", idType);
			if (validateCusEditInput()) {
				saveCusEdit();
			}
			break;
		case R.id.cusEdit_name_help: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("请按照证件上的姓名顺序填写，若姓名中有生僻字，请用拼音代替（如：张jin）；英文姓名在姓与名之间用“/”分割");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new AltDialogDismissListener(this));
			builder.create().show();
			break;
		}
		case R.id.cusEdit_passengertypeChoose_Rel:
			// The dialog does not block, so the value returned is the passengerType held before
			// the user chooses.
			passengerType = showPassengerTypeDialog();
			break;
		case R.id.flightpay_document_type:
			showDocTypeDialog();
			break;
		case R.id.cusEdit_insuranceChoose_Rel:
			// Same as above: the count returned is the one held before the user picks.
			insuranceCount = showInsuranceDialog();
			break;
		case R.id.cusEdit_deleteCus_Rel:
			showDeleteCusDialog();
			break;
		case R.id.ticketInfo_topBar_return_bt:
			mainHandler.sendEmptyMessage(1);
			break;
		case R.id.ticketInfo_priceInfo_icon_btn:
			Log.i("===", "feeDetailDialog111111");
			feeCalculator.showFeeDetail(passengerList, totalAirportTax, totalFuelTax, totalTicketPrice, savedTripPrefs.getString("mailType", "1"));
			break;
		case R.id.ticketInfo_finalPriceInfo_icon_btn:
			Log.i("===", "feeDetailDialog222222");
			feeCalculator.showFeeDetail(passengerList, totalAirportTax, totalFuelTax, totalTicketPrice, savedTripPrefs.getString("mailType", "1"));
			break;
		case R.id.ticketInfo_toVip_Lin:
			// Reuses the launching intent, so its extras travel to UsersActivationActivity. A
			// result of 4444 for request 3333 leads to refreshPageState.
			intent.setClass(this, UsersActivationActivity.class);
			intent.setFlags(13);
			startActivityForResult(intent, 3333);
			break;
		case R.id.ticketInfo_onlyTripInfo_Rel:
			mainHandler.sendEmptyMessage(9);
			break;
		case R.id.ticketInfo_edit_cusInfo_Rel: {
			// The cap is the smaller of 6 and the remaining ticket count. It is compared with size
			// minus one because the list carries the placeholder row. With remainTicketCount 3 and
			// two passengers plus the placeholder, 2 < 3 allows one more. An unparsable count
			// gives 0, which only an empty list passes (-1 < 0).
			int maxTickets;
			try {
				maxTickets = Math.min(6, Integer.valueOf(remainTicketCount).intValue());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Toast.makeText(this, "解析余票数量异常", Toast.LENGTH_SHORT).show();
				maxTickets = 0;
			}
			if (passengerList.size() - 1 < maxTickets) {
				new LoadDataTask2(this).execute(new String[0]);
			} else {
				Toast.makeText(this, "余票数不足", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.ticketInfo_edit_tripInfo_Rel:
			mainHandler.sendEmptyMessage(9);
			break;
		case R.id.activity_flightpay_back:
			mainHandler.sendEmptyMessage(12);
			break;
		case R.id.jiejikazhifu:
			if (trackPayClick("debitPay")) {
				// trackPayClick always returns true, so this body always runs. A mode of 1 means
				// an order from this pay-page visit already exists, so 22 is sent without ordering
				// again.
				if (payModeState == 1 && payModeState != 0) {
					mainHandler.sendEmptyMessage(22);
					break;
				}
				Log.e("重复下单", "yes");
				pendingAction = 1;
				pointPayFlag = false;
				businessPayFlag = false;
				debitPayFlag = true;
				startPayRequest();
			}
			break;
		case R.id.payEdit_creditPay_Rel:
			if (trackPayClick("creditPay")) {
				Log.e("flag信用卡", "flag = " + payModeState);
				if (payModeState == 1 && payModeState != 0) {
					submitCreditPayment();
					break;
				}
				pendingAction = 2;
				pointPayFlag = false;
				businessPayFlag = false;
				debitPayFlag = false;
				startPayRequest();
			}
			break;
		case R.id.payEdit_aliPay_Rel:
			if (trackPayClick("alipay")) {
				Log.e("flag支付宝", "flag = " + payModeState);
				if (payModeState == 1 && payModeState != 0) {
					startAlipayPay();
					break;
				}
				Log.e("重复下单", "yes");
				pendingAction = 3;
				pointPayFlag = false;
				businessPayFlag = false;
				debitPayFlag = false;
				startPayRequest();
			}
			break;
		case R.id.pointchange_ticket:
			// Point payment is guarded here by the balance check before any order is made.
			if (Integer.valueOf(pointsBalance).intValue() < computeTotalFare()) {
				Toast.makeText(this, "积分不足无法进行积分支付！", Toast.LENGTH_LONG).show();
				break;
			}
			if (trackPayClick("pointPay")) {
				if (payModeState == 2 && payModeState != 0) {
					startPointPayQuery();
					break;
				}
				pendingAction = 4;
				pointPayFlag = true;
				businessPayFlag = false;
				debitPayFlag = false;
				startPayRequest();
			}
			break;
		case R.id.business_pay:
			if (trackPayClick("businessPay")) {
				// Once a business-mode order exists, the click goes straight to the success page
				// with payStatusFlag, with no external payment step.
				if (payModeState == 3 && payModeState != 0) {
					intent.setClass(this, PaySuccessActivity.class);
					intent.setFlags(AppConfig.payStatusFlag);
					jumpToPaySuccess();
					break;
				}
				pendingAction = 5;
				businessPayFlag = true;
				pointPayFlag = false;
				debitPayFlag = false;
				startPayRequest();
			}
			break;
		case R.id.flightpay_priceInfo_btn:
			feeCalculator.showFeeDetail(passengerList, totalAirportTax, totalFuelTax, totalTicketPrice, savedTripPrefs.getString("mailType", "1"));
			break;
		case R.id.payEdit_topBarReturn_btn:
			mainHandler.sendEmptyMessage(11);
			break;
		case R.id.payEdit_topBarYes_btn:
			Log.e("点击借记卡支付", "payEditInputeCheck = " + validatePayCardInput());
			// Validation copies the card fields into AppConfig, which must happen before the debit
			// order is submitted.
			if (validatePayCardInput()) {
				submitDebitCardOrder();
			}
			break;
		case R.id.tripEdit_topBarReturn_btn:
			openTripEdit();
			break;
		case R.id.tripEdit_topBarYes_btn:
			saveTripEdit();
			break;
		case R.id.tripEdit_noTrip_btn:
			saveNoTrip();
			break;
		default:
			break;
		}
	}

	final void deleteContact() {
		// Blocking HTTP GET, so it must run off the main thread. It deletes the saved contact at
		// dbListEditPosition by its server id. On "success!" it reloads dbCusList through
		// loadContactList; a non-200 reply posts nothing.
		HttpGet httpGet = new HttpGet("http://service.ticketing.example/user-service/WebServices/ContactService/deleteContact/"
				+ ((TravelInfo) (dbCusList.get(dbListEditPosition))).getId());
		try {
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);
			HttpClient client = new DefaultHttpClient(params);
			HttpResponse httpResponse = client.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				Log.e("strResult", strResult);
				try {
					String result = new JSONObject(strResult).getJSONObject("stringVo").getString("result");
					if (result.equals("success!")) {
						loadContactList();
					} else if (result.equals("error:id is null ,delete error!")) {
						networkHandler.sendEmptyMessage(responseErrorCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					networkHandler.sendEmptyMessage(jsonParseCode);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			networkHandler.sendEmptyMessage(netProtocolCode);
		} catch (IOException e) {
			Log.e("IO error", "IO error");
			e.printStackTrace();
			networkHandler.sendEmptyMessage(netIoCode);
		}
	}

	final void updateContact() {
		// POSTs the edit form as JSON under contactVo for the saved contact at dbListEditPosition,
		// carrying its id, passengerType, insuranceCount, idType and the three text fields.
		// passenger_card is always empty. "success!" reloads the list through loadContactList.
		String path = "http://service.ticketing.example/user-service/WebServices/ContactService/updateContact";
		URL url = null;
		try {
			url = new URL(path);
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
			networkHandler.sendEmptyMessage(badUrlCode);
		}
		JSONObject coon = new JSONObject();
		JSONObject parames = new JSONObject();
		try {
			coon.put("id", ((TravelInfo) (dbCusList.get(dbListEditPosition))).getId());
			coon.put("passenger_type", passengerType);
			coon.put("insurance", insuranceCount);
			coon.put("id_type", idType);
			coon.put("identification", cusIdEdit.getText().toString());
			coon.put("user_mobile", cusPhoneEdit.getText().toString());
			coon.put("user_name", cusNameEdit.getText().toString());
			coon.put("passenger_card", "");
			parames.put("contactVo", coon);
		} catch (JSONException e1) {
			e1.printStackTrace();
			networkHandler.sendEmptyMessage(jsonParseCode);
		}
		String jsonString = String.valueOf(parames);
		Log.i("josn", jsonString);

		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
		} catch (IOException e1) {
			e1.printStackTrace();
			networkHandler.sendEmptyMessage(netIoCode);
		}
		// Only a 5-second connect timeout is set on this connection.
		connection.setConnectTimeout(5000);
		connection.setDoOutput(true);

		try {
			connection.setRequestMethod("POST");
		} catch (ProtocolException e) {
			e.printStackTrace();
			networkHandler.sendEmptyMessage(methodErrorCode);
		}

		connection.setRequestProperty("ser-Agent", "Fiddler");
		connection.setRequestProperty("Content-Type", "application/json");
		int code = 0;
		OutputStream outStream;
		try {
			outStream = connection.getOutputStream();
			outStream.write(jsonString.getBytes());
			outStream.close();
			// code stays 0 when writing or reading the status fails. That case posts netIoCode and
			// then, below, serverFailCode.
			code = connection.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
			networkHandler.sendEmptyMessage(netIoCode);
		}
		Log.d("code  = ", String.valueOf(code));
		if (code == 200) {
			try {
				StringBuffer buffer = new StringBuffer();
				String line = "";
				// The body is read line by line and joined without line breaks before JSON
				// parsing.
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				String result = buffer.toString();
				String str3 = null;
				try {
					str3 = new JSONObject(result).getJSONObject("stringVo").getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
					networkHandler.sendEmptyMessage(jsonParseCode);
				}
				if (str3.equals("success!")) {
					loadContactList();
				} else if (str3.equals("error:id is null ,update error!")) {
					networkHandler.sendEmptyMessage(updateFailCode);
				}
			} catch (IOException e) {
				e.printStackTrace();
				networkHandler.sendEmptyMessage(netIoCode);
			}
		} else {
			networkHandler.sendEmptyMessage(serverFailCode);
		}
	}

	final void addContact() {
		// Same request shape as updateContact, but without an id and with mobile_bumber set to
		// mobileNumber. loadContactList fills mobileNumber from the user_info preferences. A
		// result of "add error!" posts addFailCode.
		String path = "http://service.ticketing.example/user-service/WebServices/ContactService/addContact";
		URL url = null;
		try {
			url = new URL(path);
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
			networkHandler.sendEmptyMessage(badUrlCode);
		}
		JSONObject coon = new JSONObject();
		JSONObject parames = new JSONObject();
		try {
			coon.put("mobile_bumber", mobileNumber);
			coon.put("passenger_type", passengerType);
			coon.put("insurance", insuranceCount);
			coon.put("id_type", idType);
			coon.put("identification", cusIdEdit.getText().toString());
			coon.put("user_mobile", cusPhoneEdit.getText().toString());
			coon.put("user_name", cusNameEdit.getText().toString());
			coon.put("passenger_card", "");
			parames.put("contactVo", coon);
		} catch (JSONException e1) {
			e1.printStackTrace();
			networkHandler.sendEmptyMessage(jsonParseCode);
		}
		String jsonString = String.valueOf(parames);
		Log.i("josn", jsonString);

		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
		} catch (IOException e1) {
			e1.printStackTrace();
			networkHandler.sendEmptyMessage(netIoCode);
		}
		connection.setConnectTimeout(5000);
		connection.setDoOutput(true);

		try {
			connection.setRequestMethod("POST");
		} catch (ProtocolException e) {
			e.printStackTrace();
			networkHandler.sendEmptyMessage(methodErrorCode);
		}

		connection.setRequestProperty("ser-Agent", "Fiddler");
		connection.setRequestProperty("Content-Type", "application/json");
		int code = 0;
		OutputStream outStream;
		try {
			outStream = connection.getOutputStream();
			outStream.write(jsonString.getBytes());
			outStream.close();
			code = connection.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
			networkHandler.sendEmptyMessage(netIoCode);
		}
		Log.d("code  = ", String.valueOf(code));
		if (code == 200) {
			try {
				StringBuffer buffer = new StringBuffer();
				String line = "";
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				String result = buffer.toString();
				String str3 = null;
				try {
					str3 = new JSONObject(result).getJSONObject("stringVo").getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
					networkHandler.sendEmptyMessage(jsonParseCode);
				}
				if (str3.equals("success!")) {
					loadContactList();
				} else if (str3.equals("add error!")) {
					networkHandler.sendEmptyMessage(addFailCode);
				}
			} catch (IOException e) {
				e.printStackTrace();
				networkHandler.sendEmptyMessage(netIoCode);
			}
		} else {
			networkHandler.sendEmptyMessage(serverFailCode);
		}
	}

	final void loadContactList() {
		// Stores the user's phone number from user_info (default "none") in mobileNumber, which
		// addContact sends later. It then GETs that user's saved contacts with 5-second connect
		// and read timeouts and passes a 200 body to parseContactList. Blocking, so it must run
		// off the main thread.
		mobileNumber = getSharedPreferences("user_info", Activity.MODE_PRIVATE).getString("phoneNum", "none");
		Log.e("激活用户的手机号", mobileNumber);
		String path = "http://service.ticketing.example/user-service/WebServices/ContactService/getContact/" + mobileNumber;
		HttpGet httpGet = new HttpGet(path);
		try {
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);
			HttpClient client = new DefaultHttpClient(params);
			HttpResponse httpResponse = client.execute(httpGet);
			Log.d("code  = ", "22222222");
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				Log.e("strResult", strResult);
				parseContactList(strResult);
			} else {
				networkHandler.sendEmptyMessage(serverFailCode);
			}
		} catch (ClientProtocolException e) {
			Log.e("protocol error", "protocol error");
			e.printStackTrace();
			networkHandler.sendEmptyMessage(netProtocolCode);
		} catch (IOException e) {
			Log.e("IO error", "IO error");
			e.printStackTrace();
			networkHandler.sendEmptyMessage(netIoCode);
		}
	}

	/**
	 * Builds the Alipay order text as key="value" pairs joined by &. out_trade_no comes from
	 * AppConfig.orderNum, which dispatchPayByType sets from the created order, so this must run
	 * after the order exists.
	 */
	public static String buildOrderInfo(String orderTitle, String orderBody, String payAmount) {
		String orderPara = "";
		orderPara += "partner=\"YOUR_ALIPAY_PARTNER_ID\"";
		orderPara += "&seller=\"YOUR_ALIPAY_PARTNER_ID\"";
		orderPara += "&out_trade_no=\"" + AppConfig.orderNum + "\"";
		orderPara += "&subject=\"" + orderTitle + "\"";
		orderPara += "&body=\"" + orderBody + "\"";
		orderPara += "&total_fee=\"" + payAmount + "\"";
		orderPara += "&notify_url=\"" + "http://service.ticketing.example/payment/" + "alipay?encode=utf-8" + "\"";
		return orderPara;
	}

	/**
	 * Fills list with one province's cities by slicing the cities resource array. Province 2
	 * starts at index 2 and has 11 cities, so cityNames[2] to cityNames[12] are added; province 3
	 * then starts at 13. An index outside 0 to 33 leaves the list empty. cityNames must already be
	 * loaded, which the trip and debit card pages do.
	 */
	private ArrayList fillCities(int provinceIndex, ArrayList list) {
		list.clear();
		// position of each province's first city in the cities array, and its city count
		int[] firstCity = { 0, 1, 2, 13, 24, 36, 50, 59, 72, 73, 86, 97, 114, 123, 134, 151, 168, 182, 196, 217, 231, 233, 234, 255, 264, 280, 287, 297,
				311, 319, 324, 342, 343, 344 };
		int[] cityCount = { 1, 1, 11, 11, 12, 14, 9, 13, 1, 13, 11, 17, 9, 11, 17, 17, 14, 14, 21, 14, 2, 1, 21, 9, 16, 7, 10, 14, 8, 5, 18, 1, 1, 1 };
		if (provinceIndex >= 0 && provinceIndex < firstCity.length) {
			for (int i = 0; i < cityCount[provinceIndex]; i++) {
				list.add(cityNames[firstCity[provinceIndex] + i]);
				Log.d("LL", "citySon " + provinceIndex + " = " + ((String) list.get(i)).toString());
			}
		}
		return list;
	}

	// Accessors used by the listener and task classes of this screen.
	static ArrayList loadCities(FlightPayActivity activity, int provinceIndex, ArrayList list) {
		return activity.fillCities(provinceIndex, list);
	}

	static void recordTicket(FlightPayActivity activity, h result) throws IOException {
		activity.handleTicketRecord(result);
	}

	/**
	 * When the order status is OK and manufacturersCode is not "none", it sends a ticketRecord
	 * request for the order number and only logs the outcome. Message 16 is sent in every case, so
	 * a failed record never stops the flow. The request is made on the caller's thread.
	 */
	private void handleTicketRecord(h result) throws IOException {
		if (result.d("status").toString().equals("OK") && !manufacturersCode.equals("none")) {
			String strOrderNumber = result.d("orderNumber").toString();
			Log.i("orderNumber", strOrderNumber);
			h record = WebServiceClient.getTicketRecord(buildTicketRecordRequest(strOrderNumber), null);
			if (record != null && record.d("status").toString().equals("OK")) {
				Log.i("sendManufacturersCode", "success");
			} else {
				Log.i("sendManufacturersCode", "fail");
			}
		}
		mainHandler.sendEmptyMessage(16);
	}

	/**
	 * Uses the cached city image named in the user_info preferences, from the app's files
	 * directory. When the name is missing or the file does not decode, createFromPath returns null
	 * and the default background is used.
	 */
	private void setBackgroundFromCache(View view) {
		Drawable drawable = Drawable.createFromPath("data/data/cn.net.fennonix.flight.activity/files/"
				+ getSharedPreferences("user_info", Activity.MODE_PRIVATE).getString("citysImageName", null));
		if (drawable != null) {
			view.setBackgroundDrawable(drawable);
		} else {
			view.setBackgroundResource(R.drawable.default_bg);
		}
	}

	/**
	 * Puts the trade number and pay type on the launching intent and starts UmpayActivity with
	 * request 888. onActivityResult clears requestInProgress and reads the result.
	 */
	private void startUmpayActivity(String tradeNo, int payTag) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		intent.putExtra("tradNo", tradeNo);
		intent.putExtra("payType", payTag);
		intent.setClass(this, UmpayActivity.class);
		startActivityForResult(intent, 888);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void returnFromPayPage() {
		mainHandler.sendEmptyMessage(12);
	}

	/**
	 * Checks, in order: a card number is present, the holder name passes checkPassengerName, the
	 * ID passes checkIdCard, and the phone is exactly 11 characters. The first failure shows its
	 * icon and stops. Only on success are the fields copied into AppConfig for the debit request,
	 * with the document type fixed to NI.
	 */
	private boolean validatePayCardInput() {
		boolean nameFlag = false;
		if (bankNumEdit.getText().toString().length() == 0) {
			Toast.makeText(this, "请输入正确支付卡号", Toast.LENGTH_SHORT).show();
			bankNumCheckIcon.setVisibility(View.VISIBLE);
		} else if (!checkPassengerName(ownerNameEdit.getText().toString())) {
			ownerNameCheckIcon.setVisibility(View.VISIBLE);
		} else if (!checkIdCard(payIdEdit.getText().toString())) {
			Toast.makeText(this, "请输入正确身份证号", Toast.LENGTH_SHORT).show();
			payIdCheckIcon.setVisibility(View.VISIBLE);
		} else if (ownerPhoneEdit.getText().toString().length() != 11) {
			Toast.makeText(this, "手机号码格式输入有误", Toast.LENGTH_SHORT).show();
			ownerPhoneCheckIcon.setVisibility(View.VISIBLE);
		} else {
			AppConfig.mobileStr = ownerPhoneEdit.getText().toString();
			AppConfig.bankNumber = bankNumEdit.getText().toString();
			AppConfig.bankIdentify = payIdEdit.getText().toString();
			AppConfig.idTypeStr = "NI";
			AppConfig.bankName = ownerNameEdit.getText().toString();
			AppConfig.bankAddress = bankProvinceAutoText.getText().toString();
			AppConfig.bankCity = bankCityAutoText.getText().toString();
			nameFlag = true;
		}
		return nameFlag;
	}

	/**
	 * Adults get IdTypeListener and children get BirthdayTypeListener. Any other passengerType
	 * leaves the list without a click listener.
	 */
	private void showDocTypeDialog() {
		AppHelper helper = new AppHelper(FlightPayActivity.this);
		HashMap dialogMap = helper.showIdTypeDialog(passengerType);
		ListView docTypeList = (ListView) dialogMap.get("ListView");
		Dialog dialog = (Dialog) dialogMap.get("Dialog");
		if (passengerType.equals("1")) {
			docTypeList.setOnItemClickListener(new IdTypeListener(this, dialog));
		} else if (passengerType.equals("2")) {
			docTypeList.setOnItemClickListener(new BirthdayTypeListener(this, helper, dialog));
		}
	}

	/**
	 * Needs a network (type not -1) before PointPasswordCheckTask starts; otherwise a no-network
	 * toast is shown.
	 */
	private void startPointPayQuery() {
		if (-1 != NetworkTypeUtil.getNetworkType(FlightPayActivity.this)) {
			new PointPasswordCheckTask(this).execute(new String[0]);
		} else {
			Toast.makeText(this, getResources().getString(R.string.search_nonet), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes the add-on code from the boxes before leaving for the detail page. With flight info
	 * checked and no seat box, neither inner branch runs, so the 5 written earlier by the checkbox
	 * listener stays.
	 */
	private void finishAdderInfo() {
		Log.e("adderInfoFinish", "adderInfoFinish");
		if (flightInfoCheck.isChecked()) {
			if (windowCheck.isChecked()) {
				AppConfig.passengerTypes[2] = "6";
				AppConfig.currentOrderId = "WD";
			} else if (crossCheck.isChecked()) {
				AppConfig.passengerTypes[2] = "7";
				AppConfig.currentOrderId = "AS";
			}
		} else {
			if (windowCheck.isChecked()) {
				AppConfig.passengerTypes[2] = "4";
				AppConfig.currentOrderId = "WD";
			} else if (crossCheck.isChecked()) {
				AppConfig.passengerTypes[2] = "4";
				AppConfig.currentOrderId = "AS";
			} else {
				AppConfig.passengerTypes[2] = "0";
			}
		}
		mainHandler.sendEmptyMessage(12);
	}

	/**
	 * Same text as showChildRuleTip; the two differ only in the dismiss listener.
	 */
	final void showChildRuleDialog() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("提示");
		builder1.setMessage("儿童登机须由成人陪同，并且每名成人只能携带两名不超过十二周岁的儿童，儿童选择折扣舱后系统将自动为其升为相应全价舱。");
		builder1.setPositiveButton("确定", new DialogDismissListener(this));
		builder1.create().show();
	}

	/**
	 * Picks the back target from gotoTag. Saved-contact edit restores idType from orgIdType and
	 * sends 3. Both add routes send 3. Passenger edit restores idType from cusIdType and sends 12.
	 * gotoTag is then cleared to 999 whatever the route was.
	 */
	private void handleCusEditBack() {
		if (gotoTag == dbEditTag) {
			selectReturnCusType();
		} else if (gotoTag == R.id.cusCommon_edit_Rel || gotoTag == R.id.cusCommon_infoFromContacts_Rel) {
			sendCusListMessage();
		} else if (gotoTag == passengerEditTag) {
			selectCusType();
		}
		Log.d("LL", "gotoTag change First");
		gotoTag = 999;
	}

	private void sendCusListMessage() {
		mainHandler.sendEmptyMessage(3);
		Log.d("LL", "sendMessage first");
	}

	private void selectCusType() {
		idType = cusIdType;
		mainHandler.sendEmptyMessage(12);
		Log.d("LL", "sendMessage first");
		Log.d("cusTypeID", idType);
	}

	private void selectReturnCusType() {
		idType = orgIdType;
		mainHandler.sendEmptyMessage(3);
		Log.d("LL", "sendMessage first");
		Log.d("returnTypeID", idType);
	}

	/**
	 * Starts UmpayActivity with pay type 1 and the tradeNo stored by handleCreditPayResult.
	 */
	final void notifyPayDone() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		startUmpayActivity(tradeNo, 1);
	}

	/**
	 * Same mapping as finishAdderInfo, but it also writes 5 with an empty currentOrderId for
	 * flight info alone. It does not navigate.
	 */
	private void updateAdderSelection() {
		if (flightInfoCheck.isChecked()) {
			if (windowCheck.isChecked() && !crossCheck.isChecked()) {
				AppConfig.passengerTypes[2] = "6";
				AppConfig.currentOrderId = "WD";
			} else if (crossCheck.isChecked() && !windowCheck.isChecked()) {
				AppConfig.passengerTypes[2] = "7";
				AppConfig.currentOrderId = "AS";
			} else if (!windowCheck.isChecked() && !crossCheck.isChecked()) {
				AppConfig.passengerTypes[2] = "5";
				AppConfig.currentOrderId = "";
			}
		} else if (!flightInfoCheck.isChecked() && windowCheck.isChecked()) {
			AppConfig.passengerTypes[2] = "4";
			AppConfig.currentOrderId = "WD";
		} else if (!flightInfoCheck.isChecked() && crossCheck.isChecked()) {
			AppConfig.passengerTypes[2] = "4";
			AppConfig.currentOrderId = "AS";
		} else if (!flightInfoCheck.isChecked() && !windowCheck.isChecked() && !crossCheck.isChecked()) {
			AppConfig.passengerTypes[2] = "0";
		}
	}

	/**
	 * Sums ticket price, airport tax and fuel tax for each real passenger, skipping the trailing
	 * placeholder, then adds the insurance, trip and adder fees from FeeCalculator. Adults pay
	 * ibePrice. The result drives the point balance check, the point cost and consumeAmount. It
	 * overwrites the shared total fields.
	 */
	final int computeTotalFare() {
		FeeCalculator feeCalculator = new FeeCalculator(FlightPayActivity.this);
		if (passengerList.size() != 0) {
			totalAirportTax = 0;
			totalFuelTax = 0;
			airportTaxPerPax = 0;
			fuelTaxPerPax = 0;
			ticketPricePerPax = 0;
			totalTicketPrice = 0;
			// the last entry of the list is the placeholder row
			for (int i = 0; i < passengerList.size() - 1; i++) {
				// Children pay no airport tax, half the fuel fee, and half a fare. The fare is
				// taken from childFareBasis when discountCode is at most 100, otherwise from
				// finalPrice. With fuel fee 50 and childFareBasis 1235, a child adds 25 fuel and
				// 617 fare (integer division).
				if (((TravelInfo) passengerList.get(i)).getPassengerType().equals("2")) {
					airportTaxPerPax = 0;
					fuelTaxPerPax = feeCalculator.parseOilFee(fuelTax) / 2;
					if (Float.valueOf(discountCode) <= 100.0F) {
						ticketPricePerPax = Integer.valueOf(childFareBasis) / 2;
					} else {
						ticketPricePerPax = Integer.valueOf(finalPrice) / 2;
					}
				} else {
					airportTaxPerPax = feeCalculator.parseBuildFee(airportTax);
					fuelTaxPerPax = feeCalculator.parseOilFee(fuelTax);
					ticketPricePerPax = Integer.valueOf(ibePrice);
				}
				int personPrice;
				try {
					personPrice = Integer.valueOf(((TravelInfo) passengerList.get(i)).getInsurance());
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "解析乘机人保险转码异常", Toast.LENGTH_SHORT).show();
					personPrice = 0;
				}
				// A passenger whose insurance parses as 0, or fails to parse, has 20 added to the
				// ticket price.
				if (personPrice == 0) {
					ticketPricePerPax = ticketPricePerPax + 20;
				}
				totalAirportTax += airportTaxPerPax;
				totalFuelTax += fuelTaxPerPax;
				totalTicketPrice += ticketPricePerPax;
			}
		} else {
			// No passengers yet: one ticket at finalPrice with full taxes.
			totalAirportTax = feeCalculator.parseBuildFee(airportTax);
			totalFuelTax = feeCalculator.parseOilFee(fuelTax);
			totalTicketPrice = Integer.valueOf(finalPrice);
		}
		int insurancePrice = feeCalculator.getInsuranceFee(passengerList);
		int tripPrice = feeCalculator.getTripPrice(savedTripPrefs.getString("mailType", "1"));
		int adderPrice = feeCalculator.getAdderPrice(AppConfig.passengerTypes[2], AppConfig.passengerCount);
		return insurancePrice + totalTicketPrice + totalAirportTax + totalFuelTax + tripPrice + adderPrice;
	}

	/**
	 * Same computation as computeTotalFare, except adults are priced at finalPrice instead of
	 * ibePrice. This is the figure shown on the adder, detail and pay pages.
	 */
	private int computeDisplayFare() {
		FeeCalculator feeCalculator = new FeeCalculator(FlightPayActivity.this);
		if (passengerList.size() != 0) {
			totalAirportTax = 0;
			totalFuelTax = 0;
			airportTaxPerPax = 0;
			fuelTaxPerPax = 0;
			ticketPricePerPax = 0;
			totalTicketPrice = 0;
			for (int i = 0; i < passengerList.size() - 1; i++) {
				if (((TravelInfo) passengerList.get(i)).getPassengerType().equals("2")) {
					airportTaxPerPax = 0;
					fuelTaxPerPax = feeCalculator.parseOilFee(fuelTax) / 2;
					if (Float.valueOf(discountCode) <= 100.0F) {
						ticketPricePerPax = Integer.valueOf(childFareBasis) / 2;
					} else {
						ticketPricePerPax = Integer.valueOf(finalPrice) / 2;
					}
				} else {
					airportTaxPerPax = feeCalculator.parseBuildFee(airportTax);
					fuelTaxPerPax = feeCalculator.parseOilFee(fuelTax);
					ticketPricePerPax = Integer.valueOf(finalPrice);
				}
				int personPrice;
				try {
					personPrice = Integer.valueOf(((TravelInfo) passengerList.get(i)).getInsurance());
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "解析乘机人保险转码异常", Toast.LENGTH_SHORT).show();
					personPrice = 0;
				}
				if (personPrice == 0) {
					ticketPricePerPax = ticketPricePerPax + 20;
				}
				totalAirportTax += airportTaxPerPax;
				totalFuelTax += fuelTaxPerPax;
				totalTicketPrice += ticketPricePerPax;
			}
		} else {
			totalAirportTax = feeCalculator.parseBuildFee(airportTax);
			totalFuelTax = feeCalculator.parseOilFee(fuelTax);
			totalTicketPrice = Integer.valueOf(finalPrice);
		}
		int insurancePrice = feeCalculator.getInsuranceFee(passengerList);
		int tripPrice = feeCalculator.getTripPrice(savedTripPrefs.getString("mailType", "1"));
		int adderPrice = feeCalculator.getAdderPrice(AppConfig.passengerTypes[2], AppConfig.passengerCount);
		return insurancePrice + totalTicketPrice + totalAirportTax + totalFuelTax + tripPrice + adderPrice;
	}

	/**
	 * The caller must set the intent's class and flags first. This method adds the booking bundle,
	 * starts that activity and finishes this one. It needs createOrderResponse and the AppConfig
	 * arrays filled by syncPassengerToConstants.
	 */
	final void jumpToPaySuccess() {
		Bundle bundle = new Bundle();
		String year = "", month = "", week = "", day = "";
		try {
			// flightDate is sliced by position: year 0-4, month 5-7, day 8-10, week 11-13. A
			// shorter string keeps the parts taken before the substring that fails; a 10-character
			// date, for example, leaves week empty.
			year = flightDate.substring(0, 4);
			month = flightDate.substring(5, 7);
			day = flightDate.substring(8, 10);
			week = flightDate.substring(11, 13);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "日起转码异常", Toast.LENGTH_SHORT).show();
		}
		String orderId = createOrderResponse.d("orderNumber").toString();
		Log.e("paySuccessJump订单号", "orderId = " + orderId);
		bundle.putStringArray("passagerName", AppConfig.passengerNames);
		bundle.putStringArray("passagerIdType", AppConfig.idNumbers);
		bundle.putStringArray("passagerCardType", AppConfig.idTypes);
		bundle.putBooleanArray("pasageType", AppConfig.arrIsChild);
		bundle.putString("contactName", AppConfig.contactName);
		bundle.putString("contactPhone", AppConfig.contactPhoneNum);
		bundle.putString("address", savedTripPrefs.getString("mailAddress", ""));
		bundle.putString("orderId", orderId);
		bundle.putString("year", year);
		bundle.putString("month", month);
		bundle.putString("day", day);
		bundle.putString("week", week);
		bundle.putString("airline", flightNumber);
		bundle.putString("airCo", airlineCompany);
		bundle.putString("dstCity", arriveCity);
		bundle.putString("dstAirport", dstAirport);
		bundle.putString("orgCity", AppConfig.airportName);
		bundle.putString("orgAirport", orgAirport);
		bundle.putString("orgTerm", orgTerm);
		bundle.putString("dstTerm", dstTerm);
		bundle.putString("startTime", orgTime);
		bundle.putString("arriveTime", dstTime);
		bundle.putString("type", "money");

		Log.e("11111111111111startActivity", "startActivity,startActivity,startActivity");
		intent.putExtras(bundle);
		startActivity(intent);
		Log.e("startActivity", "startActivity,startActivity,startActivity");
		FlightPayActivity.this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Not cancelable, so the user must choose one of the two buttons.
	 */
	private void showDeleteCusDialog() {
		new AlertDialog.Builder(this).setCancelable(false).setTitle("温馨提示").setMessage("是否要删除此乘机人 ?")
				.setNegativeButton("点错了", new CancelDismissListener(this)).setPositiveButton("删除", new ConfirmDismissListener(this)).show();
	}

	/**
	 * Each failure handler clears requestInProgress so that a new pay request can start, and words
	 * the toast differently for a null response.
	 */
	final void showOrderFailure() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		AppConfig.requestInProgress = false;
		if (createOrderResponse == null) {
			Toast.makeText(FlightPayActivity.this, " 服务器未知异常\nsobj_CreatOrder -> 为空", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(FlightPayActivity.this, "下单失败 ->  服务器未知异常\nsobj_CreatOrder -> ", Toast.LENGTH_LONG).show();
		}
	}

	final void showDebitPayFailure() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		AppConfig.requestInProgress = false;
		if (debitPayResponse == null) {
			Toast.makeText(FlightPayActivity.this, "下单失败 -> 服务器未知异常\nsobj_DebitPay -> 为空", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(FlightPayActivity.this, "服务器未知异常\nsobj_DebitPay -> " + debitPayResponse.toString(), Toast.LENGTH_LONG).show();
		}
	}

	final void showCreditPayFailure() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		AppConfig.requestInProgress = false;
		if (creditPayResponse == null) {
			Toast.makeText(FlightPayActivity.this, "服务器未知异常\nsobj_CreditPay -> 为空", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(FlightPayActivity.this, "服务器未知异常\nsobj_CreditPay -> " + creditPayResponse.toString(), Toast.LENGTH_LONG).show();
		}
	}

	final void handleCreateOrderResult() {
		try {
			if (createOrderResponse.d("status").toString().equals("OK")) {
				AppConfig.requestInProgress = false;
				// thirdTicketPrice becomes the larger of the intent's finalPrice and the integer
				// part of the order's ticket price. finalPrice 800 and "850.00" give 850.
				String creatTotalPrice = ((h) createOrderResponse.d("priceDetail")).d("thirdTicketPrice").toString();
				Log.e("DD", "creatTotalPrice = " + createOrderResponse.d("totalPrice").toString());
				int orgPrice;
				try {
					orgPrice = Integer.valueOf(finalPrice);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "原始票价转码解析异常", Toast.LENGTH_SHORT).show();
					orgPrice = 0;
				}
				int changePrice;
				try {
					// A value without a dot makes indexOf return -1, so substring throws and
					// changePrice falls back to 0, and finalPrice wins.
					changePrice = Integer.valueOf(creatTotalPrice.substring(0, creatTotalPrice.indexOf('.')));
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "更新票价转码解析异常", Toast.LENGTH_SHORT).show();
					changePrice = 0;
				}
				Log.d("LL", "orgPrice = " + orgPrice + "--changePrice" + changePrice);
				int max = (orgPrice >= changePrice) ? orgPrice : changePrice;
				AppConfig.thirdTicketPrice = String.valueOf(max);
				// Records which kind of order now exists, so a repeat click on a matching button
				// skips ordering again.
				if (pointPayFlag == true) {
					payModeState = 2;
				} else if (businessPayFlag == true) {
					payModeState = 3;
				} else {
					payModeState = 1;
				}
				dispatchPayByType();
			} else if (createOrderResponse.d("status").toString().equals("FAIL")) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				AppConfig.requestInProgress = false;
				// The description is split on single quotes and element 1, the text between the
				// first pair of quotes, is shown as the character to replace. Without a quote this
				// throws and the outer catch sends 15.
				String[] result = createOrderResponse.d("description").toString().split("\\'");
				AlertDialog.Builder builder = new AlertDialog.Builder(FlightPayActivity.this);
				builder.setMessage("支付失败\n您输入的姓名中含生僻字，请用拼音代替“" + result[1] + "”字。");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new RetryDismissListener(this));
				builder.create().show();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			AppConfig.requestInProgress = false;
			mainHandler.sendEmptyMessage(15);
		}
	}

	private void dispatchPayByType() {
		AppConfig.orderNum = createOrderResponse.d("orderNumber").toString();
		String totalPrice = createOrderResponse.d("totalPrice").toString();
		// Keeps the integer part of the total: "1234.50" becomes "1234". startAlipayPay uses it as
		// the amount.
		AppConfig.amountStr = totalPrice.substring(0, totalPrice.indexOf('.'));
		System.out.println("getPropertyCount : " + createOrderResponse.a_());
		if (pendingAction == 1) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Debit: the progress dialog closes and 22 is sent. The card form is submitted later
			// through submitDebitCardOrder.
			mainHandler.sendEmptyMessage(22);
		} else if (pendingAction == 2) {
			// Credit keeps the progress dialog open. handleCreditPayResult or one of its failure
			// paths dismisses it.
			submitCreditPayment();
		} else if (pendingAction == 3) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			AppConfig.requestInProgress = false;
			startAlipayPay();
		} else if (pendingAction == 4) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			AppConfig.requestInProgress = false;
			startPointPayQuery();
		} else if (pendingAction == 5) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			AppConfig.requestInProgress = false;
			intent.setClass(this, PaySuccessActivity.class);
			intent.setFlags(AppConfig.payStatusFlag);
			jumpToPaySuccess();
		}
	}

	/**
	 * Request 2222; onActivityResult reads the chosen contact and routes it by gotoTag.
	 */
	private void pickContact() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(pickIntent, 2222);
	}

	private void saveCusEdit() {
		editName = cusNameEdit.getText().toString();
		editPhone = cusPhoneEdit.getText().toString();
		editId = cusIdEdit.getText().toString();
		// Saved-contact edits go through saveDbCusEdit. New entries from either add route go
		// through ChildTicketCheckTask. Edits to a listed passenger are handled inline below.
		if (gotoTag == dbEditTag) {
			saveDbCusEdit();
		} else if (gotoTag == R.id.cusCommon_edit_Rel || gotoTag == R.id.cusCommon_infoFromContacts_Rel) {
			Log.e("手动输入选择状态", "@@@@@@@@");
			new ChildTicketCheckTask(this).execute(new String[0]);
		} else if (gotoTag == passengerEditTag) {
			Log.e("修改保存成人或者儿童", "&&&&&&&&");
			TravelInfo cusInfo = new TravelInfo();
			cusInfo.setName(editName);
			cusInfo.setPhone(editPhone);
			cusInfo.setIdentification(editId);
			cusInfo.setIdType(idType);
			cusInfo.setInsurance(String.valueOf(insuranceCount));
			cusInfo.setPassengerType(passengerType);
			Log.e("passageType~~~", "passengerType = " + passengerType);

			// The edited entry replaces the old one before the age check; the check decides only
			// whether the page closes and selectedCusIndex and gotoTag are cleared. Only NI
			// numbers are read for a birth date, so child entries with other document types skip
			// the check.
			if (passengerType.equals("2")) {
				passengerList.set(selectedCusIndex, cusInfo);
				if (idType.equals("NI")) {
					parseChildBirthday();
					// a child ticket needs an age from 2 up to 12 years
					int age = Integer.valueOf(currentYear) - Integer.valueOf(birthYear);
					// Trace: age 5 passes; age 1 fails pastSecondBirthday and is not 12, so it is
					// rejected. Age 12 passes only if the current month is before the birth month,
					// or it is the same month on or before the birth day. Age 13 or more is
					// rejected.
					if (pastSecondBirthday() && age < 12) {
						Log.e("是儿童票", "年符合条件" + age);
						selectedCusIndex = 999;
						mainHandler.sendEmptyMessage(12);
						gotoTag = 999;
					} else if (age == 12) {
						if (Integer.valueOf(currentMonth) < Integer.valueOf(birthMonth)) {
							Log.e("是儿童票", "月符合条件");
							selectedCusIndex = 999;
							mainHandler.sendEmptyMessage(12);
							gotoTag = 999;
						} else if (Integer.valueOf(currentMonth) == Integer.valueOf(birthMonth)) {
							if (Integer.valueOf(currentDay) <= Integer.valueOf(birthDay)) {
								Log.e("是儿童票", "日符合条件");
								selectedCusIndex = 999;
								mainHandler.sendEmptyMessage(12);
								gotoTag = 999;
							} else {
								Log.e("不是儿童票", " 日不符合条件");
								Toast.makeText(this, "不符合儿童票标准（2-12岁）", Toast.LENGTH_LONG).show();
							}
						} else {
							Log.e("不是儿童票", "月不符合条件");
							Toast.makeText(this, "不符合儿童票标准（2-12岁）", Toast.LENGTH_LONG).show();
						}
					} else {
						Log.e("不是儿童票", "年不符合条件" + age);
						Toast.makeText(this, "不符合儿童票标准（2-12岁）", Toast.LENGTH_LONG).show();
					}
				} else {
					selectedCusIndex = 999;
					mainHandler.sendEmptyMessage(12);
					gotoTag = 999;
				}
			} else {
				passengerList.set(selectedCusIndex, cusInfo);
				selectedCusIndex = 999;
				mainHandler.sendEmptyMessage(12);
				gotoTag = 999;
			}
		}
	}

	/**
	 * Checks the name, then an 11-character phone, then the document number. NI numbers must pass
	 * checkIdCard; other types only need to be non-empty.
	 */
	private boolean validateCusEditInput() {
		boolean nameFlag = false;
		if (!checkPassengerName(cusNameEdit.getText().toString())) {
			nameCheckIcon.setVisibility(View.VISIBLE);
		} else if (cusPhoneEdit.getText().toString().length() != 11) {
			phoneCheckIcon.setVisibility(View.VISIBLE);
			Toast.makeText(FlightPayActivity.this, "手机号码格式输入有误", Toast.LENGTH_SHORT).show();
		} else {
			if (idType.equals("NI")) {
				if (!checkIdCard(cusIdEdit.getText().toString())) {
					idCheckIcon.setVisibility(View.VISIBLE);
					Toast.makeText(FlightPayActivity.this, "请输入正确身份证号码", Toast.LENGTH_SHORT).show();
					return nameFlag;
				}
			} else {
				if (cusIdEdit.getText().toString().equals("")) {
					idCheckIcon.setVisibility(View.VISIBLE);
					Toast.makeText(FlightPayActivity.this, "证件号码不能为空", Toast.LENGTH_SHORT).show();
					return nameFlag;
				}
			}
			nameFlag = true;
		}
		return nameFlag;
	}

	/**
	 * Builds a TravelInfo from the saved edit strings plus the current idType, insurance and
	 * passenger type. It refuses the entry when any listed entry has the same identification,
	 * otherwise appends it. The first entry's name and phone become the contact when none is set
	 * yet.
	 */
	final boolean addCusFromEdit() {
		boolean allowPut = false;
		TravelInfo addContact = new TravelInfo();
		Log.d("LL", "name = " + editName + "__editPhoneNum = " + editPhone + "__editIdentificationID = " + editId);
		addContact.setName(editName);
		addContact.setPhone(editPhone);
		addContact.setIdentification(editId);
		addContact.setIdType(idType);
		addContact.setInsurance(String.valueOf(insuranceCount));
		addContact.setPassengerType(passengerType);
		boolean allow2put = true;
		for (int i = 0; i < passengerList.size(); i++) {
			TravelInfo contact2 = (TravelInfo) passengerList.get(i);
			String item3 = contact2.getIdentification();
			if (item3.equals(addContact.getIdentification())) {
				allow2put = false;
				break;
			}
		}
		if (allow2put) {
			passengerList.add(addContact);
			if (connectName.equals("") && connectPhone.equals("")) {
				connectName = ((TravelInfo) passengerList.get(0)).getName();
				connectPhone = ((TravelInfo) passengerList.get(0)).getPhone();
			}
			allowPut = true;
		} else {
			Toast.makeText(this, "乘机人身份信息重复", Toast.LENGTH_SHORT).show();
		}
		return allowPut;
	}

	/**
	 * Compares editId with every saved contact and, if it is new, starts addDbCusRunnable. It
	 * returns true as soon as the thread starts, before the server answers.
	 */
	final boolean addCusToDbAsync() {
		TravelInfo addContact = new TravelInfo();
		boolean allow2put = true, allowPut = false;
		for (int i = 0; i < dbCusList.size(); i++) {
			addContact = (TravelInfo) dbCusList.get(i);
			String item3 = addContact.getIdentification();
			if (editId.equals(item3)) {
				allow2put = false;
				break;
			}
			Log.d("LL", " allow2put = " + allow2put);
		}
		if (allow2put) {
			new Thread(addDbCusRunnable).start();
			allowPut = true;
		} else {
			Toast.makeText(this, "乘机人身份信息重复，无法添加到常用乘机人", Toast.LENGTH_SHORT).show();
			allowPut = false;
		}
		return allowPut;
	}

	private void saveDbCusEdit() {
		TravelInfo dbCus = new TravelInfo();
		editName = cusNameEdit.getText().toString();
		editPhone = cusPhoneEdit.getText().toString();
		editId = cusIdEdit.getText().toString();
		Log.d("LL", "EDBIT_DB editName = " + editName);
		Log.d("LL", "EDBIT_DB editPhoneNum = " + editPhone);
		Log.d("LL", "EDBIT_DB editIdentificationID = " + editId);
		Log.d("LL", "EDBIT_DB editInsuranceCount = " + insuranceCount);
		Log.d("LL", "EDBIT_DB dbList2EditPosition = " + dbListEditPosition);
		dbCus.setName(editName);
		dbCus.setPhone(editPhone);
		dbCus.setIdentification(editId);
		dbCus.setIdType(idType);
		dbCus.setInsurance(String.valueOf(insuranceCount));
		dbCus.setPassengerType(passengerType);
		// Children with NI numbers follow the same 2-to-12 age rule as saveCusEdit. Each accepted
		// case starts one of the PrePayStartThreadTask variants, and a rejected child only gets a
		// toast.
		if (passengerType.equals("2")) {
			if (idType.equals("NI")) {
				parseChildBirthday();
				int age = Integer.valueOf(currentYear) - Integer.valueOf(birthYear);
				if (pastSecondBirthday() && age < 12) {
					Log.e("是儿童票", "年符合条件" + age);
					new PrePayStartThreadTask(this).execute(new String[0]);
				} else if (age == 12) {
					if (Integer.valueOf(currentMonth) < Integer.valueOf(birthMonth)) {
						Log.e("是儿童票", "月符合条件");
						new PrePayStartThreadTaskTwo(this).execute(new String[0]);
					} else if (Integer.valueOf(currentMonth) == Integer.valueOf(birthMonth)) {
						if (Integer.valueOf(currentDay) <= Integer.valueOf(birthDay)) {
							Log.e("是儿童票", "日符合条件");
							new PrePayStartThreadTaskThree(this).execute(new String[0]);
						} else {
							Log.e("不是儿童票", " 日不符合条件");
							Toast.makeText(FlightPayActivity.this, "不符合儿童票标准（2-12岁）", Toast.LENGTH_LONG).show();
						}
					} else {
						Log.e("不是儿童票", "月不符合条件");
						Toast.makeText(FlightPayActivity.this, "不符合儿童票标准（2-12岁）", Toast.LENGTH_LONG).show();
					}
				} else {
					Log.e("不是儿童票", "年不符合条件" + age);
					Toast.makeText(FlightPayActivity.this, "不符合儿童票标准（2-12岁）", Toast.LENGTH_LONG).show();
				}
			} else {
				new PrePayStartThreadTaskFour(this).execute(new String[0]);
			}
		} else {
			new PrePayStartThreadTaskFive(this).execute(new String[0]);
		}
	}

	/** after parseChildBirthday: whether the child's second birthday has been reached. */
	final boolean pastSecondBirthday() {
		// Age 2 passes only on or after the birthday, comparing month*100+day. Current month 3,
		// day 5 gives 305 and birth month 4, day 1 gives 401; since 305 < 401 it fails. Any age
		// above 2 passes.
		int age = Integer.valueOf(currentYear) - Integer.valueOf(birthYear);
		return age > 2 || age == 2 && Integer.valueOf(currentMonth) * 100 + Integer.valueOf(currentDay)
				>= Integer.valueOf(birthMonth) * 100 + Integer.valueOf(birthDay);
	}

	final void parseChildBirthday() {
		// Sets the birth parts from editId, then currentYear, currentMonth and currentDay from the
		// server date when serverDateResponse reports OK, and from the device clock otherwise.
		// Must run before pastSecondBirthday or any age comparison. Parts such as "05" compare as
		// 5 after Integer.valueOf.
		dateFormat = new SimpleDateFormat("yyyy-M-d");
		// birth date digits of an 18-digit ID card number
		birthYear = editId.substring(6, 10);
		birthMonth = editId.substring(10, 12);
		birthDay = editId.substring(12, 14);
		Log.e("year", birthYear);
		Log.e("month", birthMonth);
		Log.e("day", birthDay);

		// A response that prints as "anyType{}" is treated like a missing one, and the device
		// clock is used.
		if (serverDateResponse != null && !("anyType{}".equals(serverDateResponse.toString()))) {
			if ("OK".equals(serverDateResponse.d("status").toString())) {
				String dateResponse = serverDateResponse.d("result").toString();
				try {
					// Parsing with yyyy-M-d and formatting back gives unpadded parts, so
					// split("-") yields three plain numbers.
					currentDate = dateFormat.parse(dateResponse);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(currentDate);
					formattedDate = dateFormat.format(calendar.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				currentYear = Integer.parseInt(formattedDate.split("-")[0]);
				currentMonth = Integer.parseInt(formattedDate.split("-")[1]);
				currentDay = Integer.parseInt(formattedDate.split("-")[2]);
				Log.e("year_c = ", currentYear + "");
				Log.e("month_c = ", currentMonth + "");
				Log.e("dayss = ", currentDay + "");
			} else {
				currentDate = new Date();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(currentDate);
				formattedDate = dateFormat.format(calendar.getTime());
				currentYear = Integer.parseInt(formattedDate.split("-")[0]);
				currentMonth = Integer.parseInt(formattedDate.split("-")[1]);
				currentDay = Integer.parseInt(formattedDate.split("-")[2]);
			}
		} else {
			currentDate = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(currentDate);
			formattedDate = dateFormat.format(calendar.getTime());
			currentYear = Integer.parseInt(formattedDate.split("-")[0]);
			currentMonth = Integer.parseInt(formattedDate.split("-")[1]);
			currentDay = Integer.parseInt(formattedDate.split("-")[2]);
		}
	}

	/**
	 * Counts the seatCounts slots that are not 999, then reads only that many slots from the front
	 * as dbCusList indices, so selections are expected to fill the array from slot 0. Returns
	 * false at the first saved contact whose identification matches a listed passenger. Returns
	 * true when passengerList is empty, or when nothing was selected (after a toast).
	 */
	private boolean checkCusListDuplicate() {
		Log.d("LL", "kickPositionAdd = " + AppConfig.seatCounts[0] + " 2--" + AppConfig.seatCounts[1] + " 3--" + AppConfig.seatCounts[2] + " 4--"
				+ AppConfig.seatCounts[3] + " 5--" + AppConfig.seatCounts[4] + " 6--" + AppConfig.seatCounts[5] + "L--");
		int kickInCount = 0;
		for (int i = 0; i < 6; i++) {
			if (AppConfig.seatCounts[i] != 999) {
				kickInCount++;
			}
		}
		Log.d("LL", "count = " + kickInCount);
		if (kickInCount != 0) {
			for (int i = 0; i < kickInCount; i++) {
				Log.d("LL", "cusList.size() = " + passengerList.size());
				if (passengerList.size() == 0) {
					return true;
				}
				for (int j = 0; j < passengerList.size(); j++) {
					TravelInfo contact = (TravelInfo) passengerList.get(j);
					TravelInfo dbCus = (TravelInfo) dbCusList.get(AppConfig.seatCounts[i]);
					Log.d("LL", "CULIST identificationId = " + contact.getIdentification());
					Log.d("LL", "DBLIST identificationId = " + dbCus.getIdentification());
					if (contact.getIdentification().equals(dbCus.getIdentification())) {
						Toast.makeText(this, "乘机人身份信息重复", Toast.LENGTH_SHORT).show();
						return false;
					}
				}
			}
		} else {
			Toast.makeText(this, "请选择常用联系人，或继续添加乘机人", Toast.LENGTH_SHORT).show();
		}
		return true;
	}

	private void addSelectedDbCus() {
		if (checkCusListDuplicate()) {
			int kickInCount = 0;
			for (int i = 0; i < 6; i++) {
				if (AppConfig.seatCounts[i] != 999) {
					kickInCount++;
				}
			}
			for (int i = 0; i < kickInCount; i++) {
				// Adds the saved contacts by reference, so the same TravelInfo objects are shared
				// with dbCusList. The contact is taken from the first entry when none is set yet.
				passengerList.add(((TravelInfo) dbCusList.get(AppConfig.seatCounts[i])));
				if (connectName.equals("") && connectPhone.equals("")) {
					connectName = ((TravelInfo) passengerList.get(0)).getName();
					connectPhone = ((TravelInfo) passengerList.get(0)).getPhone();
				}
			}
			mainHandler.sendEmptyMessage(12);
		}
	}

	/**
	 * A listed passenger is removed from passengerList directly; a saved contact is deleted
	 * through LoadDataTask. gotoTag is cleared either way.
	 */
	final void handleCusDelete() {
		if (gotoTag == passengerEditTag) {
			removeCurrentCus();
			selectedCusIndex = 999;
		}
		if (gotoTag == dbEditTag) {
			deleteDbCus();
		}
		gotoTag = 999;
	}

	private void removeCurrentCus() {
		passengerList.remove(selectedCusIndex);
		mainHandler.sendEmptyMessage(12);
	}

	private void deleteDbCus() {
		new LoadDataTask(this).execute(new String[0]);
	}

	/**
	 * Offers 0 to 9 copies. show() returns at once, so the value returned is the count held before
	 * the user picks.
	 */
	private int showInsuranceDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("选择保险个数");
		ListView subListView = new ListView(this);
		List subList = new ArrayList();
		for (int i = 0; i < 10; i++) {
			subList.add(String.valueOf(i) + "份");
		}
		subListView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		subListView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, subList));
		subListView.setCacheColorHint(Color.BLACK);
		subListView.setBackgroundColor(Color.BLACK);
		subListView.setDividerHeight(0);
		adb.setView(subListView);
		Dialog dialog = adb.create();
		subListView.setOnItemClickListener(new InsuranceCountItemClickListener(this, dialog));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return insuranceCount;
	}

	private String showPassengerTypeDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("选择乘机人类型");
		ListView subListView = new ListView(this);
		List subList = new ArrayList();
		subList.add("成人");
		subList.add("儿童");
		subListView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		subListView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, subList));
		subListView.setCacheColorHint(Color.BLACK);
		subListView.setBackgroundColor(Color.BLACK);
		subListView.setDividerHeight(0);
		adb.setView(subListView);
		Dialog dialog = adb.create();
		subListView.setOnItemClickListener(new PassengerTypeListener(this, dialog));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return passengerType;
	}

	/**
	 * Same text as showChildRuleDialog, but closed through CloseDialogListener.
	 */
	final void showChildRuleTip() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("提示");
		builder1.setMessage("儿童登机须由成人陪同，并且每名成人只能携带两名不超过十二周岁的儿童，儿童选择折扣舱后系统将自动为其升为相应全价舱。");
		builder1.setPositiveButton("确定", new CloseDialogListener(this));
		builder1.create().show();
	}

	private void returnToDetailPage() {
		mainHandler.sendEmptyMessage(12);
	}

	/**
	 * Checks the name, then an 11-character phone. On success it stores the contact in the fields
	 * and in the saveTrip preferences, which prefill later visits, clears gotoTag and sends 10.
	 */
	private void saveContactEdit() {
		if (!checkPassengerName(conNameEdit.getText().toString())) {
			conNameCheckIcon.setVisibility(View.VISIBLE);
		} else {
			conNameCheckIcon.setVisibility(View.GONE);
			if (conPhoneEdit.getText().toString().length() != 11) {
				conPhoneCheckIcon.setVisibility(View.VISIBLE);
				Toast.makeText(FlightPayActivity.this, "手机号码格式输入有误", Toast.LENGTH_SHORT).show();
			} else {
				conPhoneCheckIcon.setVisibility(View.GONE);
				if (!conNameCheckIcon.isShown() && !conPhoneCheckIcon.isShown()) {
					connectName = conNameEdit.getText().toString();
					connectPhone = conPhoneEdit.getText().toString();
					prefsEditor.putString("connectName", conNameEdit.getText().toString());
					prefsEditor.putString("connectPhone", conPhoneEdit.getText().toString());
					prefsEditor.commit();
					gotoTag = 999;
					mainHandler.sendEmptyMessage(10);
				}
			}
		}
	}

	private void cancelContactEdit() {
		gotoTag = 999;
		mainHandler.sendEmptyMessage(12);
	}

	private void openTripEdit() {
		gotoTag = tripEditTag;
		mainHandler.sendEmptyMessage(9);
	}

	/**
	 * The warning icon only reflects an empty detail field. The address is saved and the page
	 * closes either way.
	 */
	private void saveTripEdit() {
		selectedProvince = new StringBuilder(provinceAutoText.getText().toString()).toString();
		selectedCity = new StringBuilder(cityAutoText.getText().toString()).toString();
		selectedDetailAddress = detailAddressEdit.getText().toString();
		if (selectedDetailAddress.length() != 0) {
			detailAddressCheck.setVisibility(View.GONE);
		} else if (selectedDetailAddress.length() == 0) {
			detailAddressCheck.setVisibility(View.VISIBLE);
		}
		// mailAddress joins province, city and detail with no separator. mailType 3 then marks the
		// address as filled for the detail pages and for getTripPrice.
		prefsEditor.putString("mailAddress", new StringBuilder(selectedProvince).append(selectedCity).append(selectedDetailAddress).toString());
		prefsEditor.putString("strProvince", selectedProvince);
		prefsEditor.putString("strCity", selectedCity);
		prefsEditor.putString("strDetailAddress", selectedDetailAddress);
		prefsEditor.putString("mailType", "3");
		prefsEditor.commit();
		mainHandler.sendEmptyMessage(12);
	}

	/**
	 * mailType 1 drops the trip fee and the address from the detail pages; the stored address is
	 * kept.
	 */
	private void saveNoTrip() {
		prefsEditor.putString("mailType", "1");
		prefsEditor.commit();
		mainHandler.sendEmptyMessage(12);
	}

	/**
	 * The namespace comes from a Base64 constant, decoded on each call, and is paired with the
	 * method name ticketRecord. imei, manufacturers_code and the order number are then added to
	 * the request.
	 */
	private h buildTicketRecordRequest(String strOrderNumber) {
		Log.i("strResult", "strImei ==  " + imei + "  strManufacturersCode ==   " + manufacturersCode);
		String url = new String(Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT));
		Log.i("DebugInfo", "Namespace:" + url);
		h request = new h(url, "ticketRecord");
		request.b("imei", imei);
		request.b("manufacturers_code", manufacturersCode);
		request.b("order_number", strOrderNumber);
		return request;
	}

	private void parseContactList(String str) {
		// The list is cleared before parsing, so a failed or empty reply leaves dbCusList empty.
		if (dbCusList.size() > 0) {
			dbCusList.clear();
		}
		try {
			String result = new JSONObject(str).getJSONObject("stringVo").getString("result");
			Log.i("str", result);
			if (result != null && !result.equals("Phone number format error!")) {
				JSONArray joArray = new JSONArray(result);
				for (int i = 0; i < joArray.length(); i++) {
					JSONObject jsObject = joArray.getJSONObject(i);
					// The optional fields are reset for each item, so a value missing from one
					// item cannot carry over from the one before it.
					parsedId = parsedIdType = parsedIdentification = parsedInsurance = null;
					parsedPassengerCard = parsedPassengerType = null;
					if (!jsObject.isNull("id")) {
						parsedId = jsObject.getString("id");
					}
					if (!jsObject.isNull("id_type")) {
						parsedIdType = jsObject.getString("id_type");
					}
					if (!jsObject.isNull("identification")) {
						parsedIdentification = jsObject.getString("identification");
					}
					if (!jsObject.isNull("insurance")) {
						parsedInsurance = jsObject.getString("insurance");
					}
					if (!jsObject.isNull("passenger_card")) {
						parsedPassengerCard = jsObject.getString("passenger_card");
					}
					if (!jsObject.isNull("passenger_type")) {
						parsedPassengerType = jsObject.getString("passenger_type");
					}
					// user_mobile and user_name are required. A missing one throws JSONException,
					// which ends the loop and keeps only the items already added.
					parsedMobile = jsObject.getString("user_mobile");
					parsedName = jsObject.getString("user_name");
					TravelInfo contact = new TravelInfo(parsedId, parsedIdType, parsedIdentification, parsedInsurance, parsedPassengerCard, parsedPassengerType,
							parsedMobile, parsedName);
					if (new TravelInfo().getIdentification() != parsedIdentification) {
						dbCusList.add(contact);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			networkHandler.sendEmptyMessage(jsonParseCode);
		}
	}

	/**
	 * The call on n is wrapped so that it can never stop a payment. The method always returns
	 * true.
	 */
	private boolean trackPayClick(String payMethod) {
		try {
			n.b().a("pay_activity", "pay_button", flightNumber + payMethod, Long.valueOf(111L));
		} catch (Exception e) {
			e.getMessage();
		}
		return true;
	}

	/**
	 * Expects {"amountResponse":{"status","amount","description"}}. A null message, a non-OK
	 * status or a parse error gives "0"; a non-OK status also shows its description.
	 */
	final String parseAmountResponse(String mag) {
		String amount;
		if (mag != null) {
			try {
				JSONObject jsObject1 = new JSONObject(mag).getJSONObject("amountResponse");
				if (jsObject1.getString("status").equals("OK")) {
					amount = jsObject1.getString("amount");
				} else {
					amount = "0";
					Toast.makeText(this, jsObject1.getString("description"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				amount = "0";
				e.printStackTrace();
			}
		} else {
			amount = "0";
		}
		return amount;
	}

	/**
	 * Clears any add-on choice left in AppConfig from an earlier booking before the adder page
	 * restores its boxes.
	 */
	private void readIntent() {
		intent = getIntent();
		AppConfig.passengerTypes[2] = "0";
		AppConfig.currentOrderId = "";
	}

	/**
	 * Re-reads the VIP flag after activation. With no passengers and no contact it shows the start
	 * page; with a contact it shows the detail page. When there are passengers but no contact,
	 * neither runs and the current page stays.
	 */
	final void refreshPageState() {
		Log.d("LL", "222222222222222222222222222222222222222222");
		Log.d("LL", "cusList.size() = " + passengerList.size());
		vipCustomer = getSharedPreferences("user_info", Activity.MODE_PRIVATE).getBoolean("VIP_customer", false);
		if (passengerList.size() == 0 && connectName.equals("") && connectPhone.equals("")) {
			Log.d("LL", "111111111111111111111111111111111111111111111111");
			showDetailStartPage();
		}
		Log.d("LL", "connectName = " + connectName);
		Log.d("LL", "connectPhone = " + connectPhone);
		if (!connectName.equals("") && !connectPhone.equals("")) {
			Log.d("LL", "0000000000000000000000000000000000000000000000000");
			showDetailPage();
		}
	}

	/**
	 * Fills the flight header shared by states 12 and 55 from the values read by readIntentData.
	 */
	private void populateFlightInfo() {
		setBackgroundFromCache(ticketBackground);
		topBarCityText.setText(arriveCity + "之行");
		topBarDateText.setText(flightDate);
		flightNoText.setText(airlineCompany + flightNumber);
		flightOrgAirportText.setText(orgAirport);
		flightDstAirportText.setText(dstAirport);
		flightOrgTerminalText.setText(orgTerm);
		flightDstTerminalText.setText(dstTerm);
		flightOrgTimeText.setText(orgTime);
		flightDstTimeText.setText(dstTime);
	}

	private void refreshTotalPrice() {
		populateFlightInfo();
		totalPriceText.setText("\uffe5" + computeDisplayFare());
	}

	private void initTripEditViews() {
		tripEditBackground = (RelativeLayout) findViewById(R.id.tripEdit_background_Rel);
		tripReturnBtn = (Button) findViewById(R.id.tripEdit_topBarReturn_btn);
		tripNoBtn = (Button) findViewById(R.id.tripEdit_topBarNo_btn);
		tripYesBtn = (Button) findViewById(R.id.tripEdit_topBarYes_btn);
		noTripBtn = (Button) findViewById(R.id.tripEdit_noTrip_btn);
		detailAddressCheck = (ImageView) findViewById(R.id.tripEdit_detailAddress_check_ima);
		detailAddressEdit = (EditText) findViewById(R.id.tripEdit_detailAddress_edit);
		detailAddressEdit.addTextChangedListener(new DetailAddressWatcher(this));
		provinceAutoText = (CustomAutoText) findViewById(R.id.tripEdit_provice_autoText);
		// Threshold 0 lets the province and city suggestions appear before anything is typed.
		provinceAutoText.setThreshold(0);
		cityAutoText = (CustomAutoText) findViewById(R.id.tripEdit_city_autoText);
		cityAutoText.setThreshold(0);
		tripReturnBtn.setOnClickListener(this);
		tripYesBtn.setOnClickListener(this);
		noTripBtn.setOnClickListener(this);
	}

	private void populateTripEditData() {
		setBackgroundFromCache(tripEditBackground);
		// Fields from this session win only when all three are set; otherwise the last saved
		// address parts are shown.
		if (selectedProvince == null || selectedCity == null || selectedDetailAddress == null) {
			provinceAutoText.setText(savedTripPrefs.getString("strProvince", null));
			cityAutoText.setText(savedTripPrefs.getString("strCity", null));
			detailAddressEdit.setText(savedTripPrefs.getString("strDetailAddress", null));
		} else {
			provinceAutoText.setText(selectedProvince);
			cityAutoText.setText(selectedCity);
			detailAddressEdit.setText(selectedDetailAddress);
		}
		provinceNames = getResources().getStringArray(R.array.provinces);
		cityNames = getResources().getStringArray(R.array.cities);
		provinceAdapter = new ArrayAdapter(FlightPayActivity.this, R.layout.city_adapter, provinceNames);
		cityAdapter = new ArrayAdapter(FlightPayActivity.this, R.layout.city_adapter, cityList);
		provinceAutoText.setAdapter(provinceAdapter);
		cityAutoText.setOnFocusChangeListener(new TripCityFocusListener(this));
		cityAutoText.setAdapter(cityAdapter);
	}

	public void showTripEditPage() {
		pageState = 10;
		setContentView(R.layout.flightpay_trip_edit);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initTripEditViews();
		populateTripEditData();
	}

	/**
	 * The dialog is kept in progressDialog, which the order and payment handlers dismiss.
	 */
	public ProgressDialog showProgressDialog(Context context, String message, boolean indeterminate, boolean cancelable) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(indeterminate);
		progressDialog.setCancelable(false);
		if (progressDialog != null) {
			progressDialog.show();
		}
		return progressDialog;
	}

	public DialogInterface.OnCancelListener createCancelListener(Activity self) {
		return null;
	}

	/**
	 * Reads the current display metrics into the static screen fields used by onTouchEvent.
	 */
	public void loadScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * A name needs at least two characters. One starting with a CJK ideograph may mix ideographs
	 * and Latin letters, so "张jin" passes. One starting with a Latin letter may hold only letters
	 * and '/' and must not end with '/': "Li/Ming" passes, "Li/" fails. Any other first character
	 * requires the whole name to be ideographs and letters. Each failure shows its own toast.
	 */
	public boolean checkPassengerName(String strInput) {
		boolean nameFlag = false;
		if (strInput.length() <= 1) {
			Toast.makeText(this, "姓名过短", Toast.LENGTH_SHORT).show();
			return nameFlag;
		} else {
			if (String.valueOf(strInput.charAt(0)).matches("^[\u4e00-\u9fa5]+$") == true) {
				if (strInput.matches("^[\u4e00-\u9fa5A-Za-z]+$") == false) {
					Toast.makeText(this, "姓名中只能包含汉字和英文字符", Toast.LENGTH_SHORT).show();
					return nameFlag;
				}
			} else if (String.valueOf(strInput.charAt(0)).matches("^[A-Za-z]+$") == true) {
				// English name: family and given name are separated by '/'
				if (strInput.replace("/", "").matches("^[\u4e00-\u9fa5A-Za-z]+$") == false) {
					Toast.makeText(this, "姓名中只能包含汉字和英文字符", Toast.LENGTH_SHORT).show();
					return nameFlag;
				} else {
					for (int i = 1; i < strInput.length(); i++) {
						if (String.valueOf(strInput.charAt(i)).matches("^[\u4e00-\u9fa5]*$") == true) {
							Toast.makeText(this, "英文姓名中不能有汉字", Toast.LENGTH_SHORT).show();
							return nameFlag;
						} else if (String.valueOf(strInput.charAt(i)).matches("^[A-Za-z/]*$") != true) {
							Toast.makeText(this, "英文名称中间请用'/'分割姓名", Toast.LENGTH_SHORT).show();
							return nameFlag;
						} else if (String.valueOf(strInput.charAt(i)).equals("/") == true && i == strInput.length() - 1) {
							Toast.makeText(this, "英文名称不能以'/'结尾", Toast.LENGTH_SHORT).show();
							return nameFlag;
						}
					}
				}
			} else if (strInput.matches("^[\u4e00-\u9fa5A-Za-z]+$") == false) {
				Toast.makeText(this, "姓名中只能包含汉字和英文字符", Toast.LENGTH_SHORT).show();
				return nameFlag;
			}
			// reject characters listed as rare in the name resource array
			String[] rareChars = this.getResources().getStringArray(R.array.name);
			// Each character is compared with every entry of the name resource array; the first
			// match rejects the name.
			for (int i = 0; i < strInput.length(); i++) {
				String strChar = strInput.substring(i, i + 1);
				for (String item : rareChars) {
					if (strChar.equals(item)) {
						System.out.println("字符串" + item + "匹配模式" + strChar + "成功");
						Toast.makeText(this, "姓名中含生僻字：" + item + "，请用拼音代替", Toast.LENGTH_LONG).show();
						return nameFlag;
					}
				}
			}
			nameFlag = true;
			return nameFlag;
		}
	}

	/**
	 * Copies the search result extras into fields and into AppConfig. Every later price
	 * computation and the order request depend on them, so this must run before showAdderPage.
	 */
	public void readIntentData() {
		airClassCode = intent.getStringExtra("R_AIRfltClass");
		remainTicketCount = intent.getStringExtra("R_POLRemain");
		plcId = intent.getStringExtra("R_POLplcId");
		plcDiscount = intent.getStringExtra("R_POLdisc");
		ibePrice = intent.getStringExtra("R_POLibePrice");
		flightNumber = intent.getStringExtra("oAirlineNumber");
		orgTime = intent.getStringExtra("R_org_time");
		dstTime = intent.getStringExtra("R_dst_time");
		orgTerm = intent.getStringExtra("R_AIRorg_Term");
		dstTerm = intent.getStringExtra("R_AIRdst_Term");
		orgCityCode = intent.getStringExtra("R_AIRorgCity");
		dstCityCode = intent.getStringExtra("R_AIRdstCity");
		departureTimeRaw = intent.getStringExtra("R_AIRdepartureTime");
		finalPrice = intent.getStringExtra("R_POFinalPrice");
		discountRate = intent.getStringExtra("R_discountRate");
		airportTax = intent.getStringExtra("R_airportTax");
		fuelTax = intent.getStringExtra("R_fuelTax");
		planeType = intent.getStringExtra("planeType");
		// Codes in the first list get one fixed label prefix and codes in the second list another;
		// unknown codes stay as given. AppConfig.planeType below re-reads the extra, so it keeps
		// the bare code.
		if (planeType.equals("310") || planeType.equals("312") || planeType.equals("AB3") || planeType.equals("AB6") || planeType.equals("313")
				|| planeType.equals("319") || planeType.equals("320") || planeType.equals("321") || planeType.equals("332") || planeType.equals("340")
				|| planeType.equals("343") || planeType.equals("300") || planeType.equals("330")) {
			planeType = "空客" + planeType;
		} else if (planeType.equals("73G") || planeType.equals("73M") || planeType.equals("73S") || planeType.equals("732") || planeType.equals("733")
				|| planeType.equals("734") || planeType.equals("735") || planeType.equals("736") || planeType.equals("737") || planeType.equals("738")
				|| planeType.equals("74E") || planeType.equals("74L") || planeType.equals("74M") || planeType.equals("744") || planeType.equals("747")
				|| planeType.equals("757") || planeType.equals("763") || planeType.equals("767") || planeType.equals("772") || planeType.equals("777")
				|| planeType.equals("74P") || planeType.equals("762")) {
			planeType = "波音" + planeType;
		}
		profits = intent.getStringExtra("profits");
		ticketPlatformType = intent.getStringExtra("ticketPlatformType");
		airlineCompany = intent.getStringExtra("R_AirCo");
		flightDate = intent.getStringExtra("R_date");
		departureCity = intent.getStringExtra("R_City");
		arriveCity = intent.getStringExtra("R_arrive");
		discountCode = intent.getStringExtra("R_disCode");
		childFareBasis = intent.getStringExtra("R_fareBasis");
		orgAirport = intent.getStringExtra("R_payDepTerm");
		dstAirport = intent.getStringExtra("R_payArrTerm");
		payOrgDate = intent.getStringExtra("R_payOrgDate");
		payAirline = intent.getStringExtra("R_payAirlin");
		// 下单接口（WebServiceClient.buildSaveOrdersRequest）读取的航班和价格信息
		AppConfig.airNo = flightNumber;
		AppConfig.airDepartureTime = departureTimeRaw;
		AppConfig.airOrgCity = orgCityCode;
		AppConfig.airDstCity = dstCityCode;
		AppConfig.airFltClass = airClassCode;
		AppConfig.airOrgTerm = orgTerm;
		AppConfig.airDstTerm = dstTerm;
		AppConfig.polPlcId = plcId;
		AppConfig.polDisc = plcDiscount;
		AppConfig.ibePrice = ibePrice;
		AppConfig.thirdTicketPrice = finalPrice;
		AppConfig.buildFee = airportTax;
		AppConfig.oilFee = fuelTax;
		AppConfig.planeType = intent.getStringExtra("planeType");
		AppConfig.ticketPlatformType = ticketPlatformType;
		AppConfig.profits = profits;
		AppConfig.disCode = discountCode;
		Log.i("getIntentData",
				airClassCode + "/" + remainTicketCount + "/" + plcId + "/" + plcDiscount + "/" + ibePrice + "/" + flightNumber + "/" + orgTime + "/" + dstTime + "/"
						+ orgTerm + "/" + dstTerm + "/" + orgCityCode + "/" + dstCityCode + "/" + departureTimeRaw + "/" + finalPrice + "/" + discountRate + "/"
						+ airportTax + "/" + fuelTax + "/" + planeType + "/" + profits + "/" + ticketPlatformType + "/" + airlineCompany + "/date=" + flightDate
						+ "/city=" + departureCity + "/strDisCode=" + discountCode + "/strChildRprice" + childFareBasis);
	}

	/**
	 * Valid only for 18 characters whose first 17 are digits. Each digit is multiplied by its
	 * weight in Wi, the sum is taken mod 11, and the remainder indexes ValCodeArr for the expected
	 * last character: remainder 0 needs "1", remainder 2 needs "X". Only an uppercase X matches.
	 */
	public boolean checkIdCard(String idCard) {
		boolean nameFlag = false;
		if (!(idCard.length() == 18)) {
			return nameFlag;
		} else {
			if (!(idCard.length() == 18)) {
				return nameFlag;
			}
			// check digit of an 18-digit resident ID card number
			String[] ValCodeArr = { "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };
			String[] Wi = { "7", "9", "10", "5", "8", "4", "2", "1", "6", "3", "7", "9", "10", "5", "8", "4", "2" };
			if (!idCard.substring(0, idCard.length() - 1).matches("[0-9]+")) {
				return nameFlag;
			}

			int sum = 0;
			for (int i = 0; i < idCard.length() - 1; i++) {
				sum += Integer.valueOf(idCard.substring(i, i + 1)) * Integer.valueOf(Wi[i]);
			}
			int modValue = sum % 11;
			String strVerifyCode = ValCodeArr[modValue];
			String strLastChar = idCard.substring(idCard.length() - 1, idCard.length());
			if (strVerifyCode.equals(strLastChar)) {
				System.out.println("身份证号码正确");
				nameFlag = true;
				return nameFlag;
			} else {
				System.out.println("身份证号码不正确");
				return nameFlag;
			}
		}
	}

	final void handleCreditPayResult() {
		Log.d("LL", "PayCredit_PraseData IN");
		try {
			Log.d("LL", "status = " + creditPayResponse.d("status").toString());
			Log.d("LL", "tradeNo = " + creditPayResponse.d("trade_no").toString());
			Log.d("LL", "token = " + creditPayResponse.d("token").toString());
			// OK stores tradeNo and payToken for the Umpay step and sends 21. FAIL closes the
			// dialog and shows the description. Any exception while reading the response sends 19.
			if (creditPayResponse.d("status").toString().equals("OK")) {
				tradeNo = creditPayResponse.d("trade_no").toString();
				payToken = creditPayResponse.d("token").toString();
				Log.d("LL", "tradeNo OK = " + creditPayResponse.d("trade_no").toString());
				Log.d("LL", "token OK = " + creditPayResponse.d("token").toString());
				mainHandler.sendEmptyMessage(21);
			} else if (creditPayResponse.d("status").toString().equals("FAIL")) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				AppConfig.requestInProgress = false;
				Toast.makeText(FlightPayActivity.this, " 启动失败 \n错误信息 -> " + String.valueOf(creditPayResponse.d("description")), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mainHandler.sendEmptyMessage(19);
		}
	}

	/**
	 * Network type -1 marks the device offline, and types 1 to 3 online; any other value keeps the
	 * previous isLoggedIn. creditSubmitRunnable starts only when no request is in progress.
	 */
	private void submitCreditPayment() {
		int netType = NetworkTypeUtil.getNetworkType(FlightPayActivity.this);
		Log.d("LL", "intNetType = " + netType);
		if (-1 == netType) {
			AppConfig.isLoggedIn = false;
		} else if (1 == netType || 2 == netType || 3 == netType) {
			AppConfig.isLoggedIn = true;
		}
		if (AppConfig.isLoggedIn) {
			if (!AppConfig.requestInProgress) {
				new Thread(creditSubmitRunnable).start();
			} else {
				Toast.makeText(FlightPayActivity.this, "连接中， 请稍等", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(FlightPayActivity.this, "网络连接异常，请检测连接", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Copies the first passengerCount entries, which excludes the trailing placeholder, into the
	 * AppConfig arrays that the order request and the success page read. Those arrays must have at
	 * least passengerCount slots.
	 */
	private void syncPassengerToConstants() {
		for (int i = 0; i < AppConfig.passengerCount; i++) {
			AppConfig.passengerNames[i] = ((TravelInfo) passengerList.get(i)).getName();
			AppConfig.passengerPhones[i] = ((TravelInfo) passengerList.get(i)).getPhone();
			AppConfig.idNumbers[i] = ((TravelInfo) passengerList.get(i)).getIdentification();
			AppConfig.idTypes[i] = ((TravelInfo) passengerList.get(i)).getIdType();
			AppConfig.insuranceCounts[i] = ((TravelInfo) passengerList.get(i)).getInsurance();
			if (((TravelInfo) passengerList.get(i)).getPassengerType().equals("2")) {
				AppConfig.arrIsChild[i] = true;
			} else {
				AppConfig.arrIsChild[i] = false;
			}
		}
		// 上一次订票多出来的乘机人不再带入本次订单和支付成功页
		for (int i = AppConfig.passengerCount; i < AppConfig.passengerNames.length; i++) {
			AppConfig.passengerNames[i] = "";
		}
		// The ticket count and contact are taken from the same state, so they match the copied
		// passengers.
		AppConfig.ticketNum = AppConfig.passengerCount;
		AppConfig.contactName = connectName;
		AppConfig.contactPhoneNum = connectPhone;
	}

	/**
	 * Syncs the passengers first so that the order sees the current list. For point payment it
	 * also sets consumeType 1 and consumeAmount from computeTotalFare. It then shows the
	 * non-cancelable progress dialog and starts priceCheckRunnable.
	 */
	private void startPayRequest() {
		syncPassengerToConstants();
		if (pointPayFlag == true) {
			AppConfig.consumeType = "1";
			AppConfig.consumeAmount = String.valueOf(computeTotalFare());
		}
		int netType = NetworkTypeUtil.getNetworkType(FlightPayActivity.this);
		Log.d("LL", "intNetType = " + netType);
		if (-1 == netType) {
			AppConfig.isLoggedIn = false;
		} else if (1 == netType || 2 == netType || 3 == netType) {
			AppConfig.isLoggedIn = true;
		}
		if (AppConfig.isLoggedIn) {
			if (!AppConfig.requestInProgress) {
				showProgressDialog(FlightPayActivity.this, "正在查询票价变动...", true, false);
				new Thread(priceCheckRunnable).start();
			} else {
				Toast.makeText(FlightPayActivity.this, "连接中，请稍等", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(FlightPayActivity.this, "网络连接异常，请检测连接", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Joins the synced passenger names with commas: two names "A" and "B" give "A,B".
	 */
	private void submitDebitCardOrder() {
		AppConfig.passengerName = "";
		for (int i = 0; i < AppConfig.passengerCount; i++) {
			String names = AppConfig.passengerName;
			AppConfig.passengerName = names + AppConfig.passengerNames[i] + ",";
		}
		// With no passengers the string is empty, so substring(0, -1) throws and only a toast is
		// shown.
		try {
			// drop the trailing comma
			AppConfig.passengerName = AppConfig.passengerName.substring(0, AppConfig.passengerName.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(FlightPayActivity.this, "借记卡支付乘机人姓名转码异常 ", Toast.LENGTH_SHORT).show();
		}
		int netType = NetworkTypeUtil.getNetworkType(FlightPayActivity.this);
		Log.d("LL", "intNetType = " + netType);
		if (-1 == netType) {
			AppConfig.isLoggedIn = false;
		} else if (1 == netType || 2 == netType || 3 == netType) {
			AppConfig.isLoggedIn = true;
		}
		if (AppConfig.isLoggedIn) {
			if (!AppConfig.requestInProgress) {
				new Thread(debitSubmitRunnable).start();
			} else {
				Toast.makeText(FlightPayActivity.this, "连接中，请稍等", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(FlightPayActivity.this, "网络连接异常，请检测连接", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * OK opens the success page with AppConfig.typeGroup flags. FAIL shows the character between
	 * the first pair of quotes in the description. Any exception, including a description without
	 * quotes, sends 17.
	 */
	final void handleDebitPayResult() {
		try {
			if (debitPayResponse.d("status").toString().equals("OK")) {
				AppConfig.requestInProgress = false;
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Log.e("借记卡下单成功！", "跳转到申请成功页面！");
				intent.setClass(this, PaySuccessActivity.class);
				intent.setFlags(AppConfig.typeGroup);
				jumpToPaySuccess();
			} else if (debitPayResponse.d("status").toString().equals("FAIL")) {
				AppConfig.requestInProgress = false;
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				String[] result = debitPayResponse.d("description").toString().split("\\'");
				AlertDialog.Builder builder = new AlertDialog.Builder(FlightPayActivity.this);
				builder.setMessage("支付失败\n您输入的姓名中含生僻字，请用拼音代替“" + result[1] + "”字。");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DismissOnlyListener(this));
				builder.create().show();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			Log.e("服务器未知异常\t", "服务器未知未知未知异常，异常，异常！");
			mainHandler.sendEmptyMessage(17);
		}
	}

	/**
	 * The dialog is cleared after dismissal, so a second call does nothing.
	 */
	void dismissAlipayDialog() {
		try {
			if (alipayDialog != null) {
				alipayDialog.dismiss();
				alipayDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses AppConfig.amountStr as the fee, so dispatchPayByType must already have set it. Nothing
	 * happens unless the helper's a() returns true, and a false AliUtil.a() shows a configuration
	 * toast. Any exception while signing or paying shows a fixed toast.
	 */
	public void startAlipayPay() {
		String payAmount = AppConfig.amountStr;
		if (new MobileSecurePayHelper(this).a()) {
			if (!AliUtil.a()) {
				Toast.makeText(FlightPayActivity.this, "支付失败(配置文件不正确)", Toast.LENGTH_LONG).show();
			} else {
				try {
					String orderInfo = buildOrderInfo("机票订单", "测试支付宝的机票订单", payAmount);
					String signType = AliUtil.b();
					Log.d("LL", "signType" + signType);
					Log.d("LL", "orderInfo" + orderInfo);
					String sign = AliUtil.a(signType, orderInfo);
					Log.v("sign:", sign);
					// The signature is URL-encoded before being quoted into the order text, then
					// the value of AliUtil.b() is appended after it.
					sign = URLEncoder.encode(sign);
					orderInfo += "&sign=" + "\"" + sign + "\"" + "&" + AliUtil.b();
					Log.v("orderInfo:", orderInfo);
					// When the payer call returns true, any existing wait dialog is closed;
					// otherwise a new wait dialog is opened.
					if (new MobileSecurePayer().a(orderInfo, alipayHandler, 1, this)) {
						dismissAlipayDialog();
					} else {
						alipayDialog = BaseHelper.a(FlightPayActivity.this, null, "正在支付", false, true);
					}
				} catch (Exception ex) {
					Toast.makeText(FlightPayActivity.this, "您的订单信息已被非法篡改", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Always returns true, whether or not a dialog existed.
	 */
	public boolean dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String name = "";
		String phoneNum = "";
		switch (requestCode) {
		// Request 888 comes from UmpayActivity. Only result 88888 with resultCode extra "0000"
		// counts as paid and opens the success page with payStatusFlag2. 1001 and 1002 show the
		// returned message; anything else shows a generic error.
		case 888:
			AppConfig.requestInProgress = false;
			if (resultCode == 88888) {
				String resultCode2 = data.getStringExtra("resultCode");
				if (resultCode2.equals("0000")) {
					Toast.makeText(FlightPayActivity.this, data.getStringExtra("resultMessage") + "(" + data.getStringExtra("resultCode") + ")", Toast.LENGTH_SHORT)
							.show();
					intent.setClass(this, PaySuccessActivity.class);
					intent.setFlags(AppConfig.payStatusFlag2);
					jumpToPaySuccess();
				} else if (resultCode2.equals("1002")) {
					Toast.makeText(FlightPayActivity.this, data.getStringExtra("resultMessage") + "(" + data.getStringExtra("resultCode") + ")", Toast.LENGTH_SHORT)
							.show();
				} else if (resultCode2.equals("1001")) {
					Toast.makeText(FlightPayActivity.this, data.getStringExtra("resultMessage") + "(" + data.getStringExtra("resultCode") + ")", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(FlightPayActivity.this, "支付异常 (未知错误 )", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(FlightPayActivity.this, "支付异常 (" + resultCode + ")", Toast.LENGTH_SHORT).show();
			}
			break;

		// Request 2222 comes from the contact picker. It takes the display name and, when
		// HAS_PHONE_NUMBER is "1", the last number the phone query returns. If the pick was
		// cancelled, name and phone stay empty.
		case 2222:
			if (resultCode == Activity.RESULT_OK) {
				Uri info = data.getData();
				Cursor cursor = FlightPayActivity.this.getContentResolver().query(info, null, null, null, null);
				if (cursor.moveToFirst()) {
					String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String hasphone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					Log.d("LL", "phoneBookName = " + name);
					Boolean hasPhoneBoolean = Boolean.parseBoolean(hasphone.equals("1") ? "true" : "false");
					if (hasPhoneBoolean) {
						Cursor phones = FlightPayActivity.this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
						phoneNum = "";
						while (phones.moveToNext()) {
							phoneNum = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						}
						phones.close();
					}
				}
			}
			// On the contact edit route an incomplete pick falls back to the current contact. On
			// the passenger add route an incomplete pick sends 3, while a complete one sends 5
			// with +86 and spaces stripped.
			if (gotoTag == R.id.conEdit_getContactInfo_btn) {
				if (name.equals("") || phoneNum.equals("")) {
					contactName = connectName;
					contactPhone = connectPhone;
				} else {
					contactName = name.replace(" ", "");
					contactPhone = phoneNum.replace("+86", "").replace(" ", "");
				}
				mainHandler.sendEmptyMessage(9);
			} else if (gotoTag == R.id.cusCommon_infoFromContacts_Rel) {
				if (name.equals("") || phoneNum.equals("")) {
					mainHandler.sendEmptyMessage(3);
				} else {
					contactName = name.replace(" ", "");
					contactPhone = phoneNum.replace("+86", "").replace(" ", "");
					mainHandler.sendEmptyMessage(5);
				}
			}
			break;

		// 4444 from the activation screen refreshes the VIP state and the page.
		case 3333:
			if (resultCode == 4444) {
				refreshPageState();
			}
			break;
		default:
			break;
		}
	}
}
