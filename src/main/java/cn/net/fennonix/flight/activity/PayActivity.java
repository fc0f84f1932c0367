package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.Map;

import com.alipay.AliUtil;
import com.alipay.BaseHelper;
import com.alipay.MobileSecurePayHelper;
import com.alipay.MobileSecurePayer;
import com.umpay.creditcard.android.UmpayActivity;

import cn.net.fennonix.flight.method.FlightApplication;
import cn.net.fennonix.flight.utils.AppConfig;
import cn.net.fennonix.flight.utils.LoadingDialogHelper;
import cn.net.fennonix.flight.utils.ToastUtil;

/**
 * 未支付订单的支付页面：支付宝、信用卡（联动优势）或储蓄卡支付。
 * 订单号、金额由订单详情页写入 AppConfig.payType、AppConfig.payChannel。
 */
public class PayActivity extends Activity implements View.OnClickListener {

	/** 支付、下单任务的结果处理 */
	Handler payHandler = new PayResultHandler2(this);
	/** 支付宝支付结果处理 */
	private Handler alipayHandler = new AlipayResultHandler(this);
	/** 联动优势支付页面的请求码 */
	private final int REQUEST_UMPAY = 888;
	/** 联动优势支付页面的返回码 */
	private final int RESULT_UMPAY = 88888;

	/** 加载对话框 */
	LoadingDialogHelper loadingHelper = new LoadingDialogHelper();
	/** 支付宝支付、提交订单的等待对话框 */
	Dialog waitDialog;
	/** 当前步骤：14 为储蓄卡信息页 */
	int currentStep = 0;
	/** 启动标志，8 为订单支付 */
	int payStatus;
	Resources resources;

	/** 订单号 */
	String orderId;
	/** 支付金额 */
	private String payAmount;
	/** 行程单邮寄信息 */
	SharedPreferences mailInfo;
	/** 订单详情页带入的乘机人信息 */
	private String passengerName;
	private String passengerPhone;
	private String passengerId;
	private String idType;

	/** 接口返回：联动优势、储蓄卡支付、提交订单 */
	a.b.a.h umPayResult;
	a.b.a.h debitResult;
	a.b.a.h orderResult;

	/** 天气：到达城市及航班日期 */
	Map weatherMap;
	String arrivalCity;
	String flightYear;
	String flightMonth;
	String flightDay;
	ImageView weatherIconView;
	TextView weatherTempView;

	/** 储蓄卡信息 */
	String nameText = "";
	String idText = "";
	String phoneText = "";
	String provinceText = "";
	String cityText = "";
	String numberText = "";
	EditText nameInput;
	EditText idInput;
	EditText phoneInput;
	EditText numberInput;
	AutoCompleteTextView provinceInput;
	AutoCompleteTextView cityInput;
	Button payButton;
	private Button cardBackButton;
	String[] provinceNames;
	String[] cityNames;
	ArrayAdapter<String> cityAdapter;

	/** 支付方式页面的按钮 */
	private Button backButton;
	private Button alipayButton;
	private Button creditButton;
	private Button debitButton;

	/**
	 * 支付方式页面：订单、航班信息，天气及支付方式按钮
	 */
	private void initPayPage() {
		currentStep = 0;
		backButton = (Button) findViewById(R.id.btn_pay_back);
		alipayButton = (Button) findViewById(R.id.btn_pay_alipay);
		creditButton = (Button) findViewById(R.id.btn_pay_credit);
		debitButton = (Button) findViewById(R.id.btn_pay_debit);
		TextView orderText = (TextView) findViewById(R.id.tx_pay_order_number);
		TextView amountText = (TextView) findViewById(R.id.tx_pay_amount);
		TextView flightText = (TextView) findViewById(R.id.tx_pay_flight);
		weatherIconView = (ImageView) findViewById(R.id.img_pay_weather);
		weatherTempView = (TextView) findViewById(R.id.tx_pay_temperature);

		Map order = OrderListActivity.selectedOrder;
		arrivalCity = (String) order.get("dstCity");
		flightYear = (String) order.get("year");
		flightMonth = (String) order.get("month");
		flightDay = (String) order.get("day");

		orderText.setText(orderId);
		amountText.setText("￥" + payAmount);
		flightText.setText(flightMonth + resources.getString(R.string.month)
				+ flightDay + resources.getString(R.string.day) + " "
				+ order.get("airline") + " " + order.get("orgCity") + "-"
				+ arrivalCity + " " + order.get("startTime"));
		weatherIconView.setVisibility(View.INVISIBLE);
		weatherTempView.setVisibility(View.INVISIBLE);

		backButton.setOnClickListener(this);
		alipayButton.setOnClickListener(this);
		creditButton.setOnClickListener(this);
		debitButton.setOnClickListener(this);

		new WeatherLoadTask(this).execute(new String[0]);
	}

	/**
	 * 储蓄卡信息页的控件，带入第一位乘机人的姓名、手机号，身份证时带入证件号
	 */
	final void initPayViews() {
		nameInput = (EditText) findViewById(R.id.edit_pay_card_name);
		idInput = (EditText) findViewById(R.id.edit_pay_card_id);
		phoneInput = (EditText) findViewById(R.id.edit_pay_card_phone);
		provinceInput = (AutoCompleteTextView) findViewById(R.id.auto_pay_card_province);
		cityInput = (AutoCompleteTextView) findViewById(R.id.auto_pay_card_city);
		numberInput = (EditText) findViewById(R.id.edit_pay_card_number);
		payButton = (Button) findViewById(R.id.btn_pay_card_submit);
		cardBackButton = (Button) findViewById(R.id.btn_pay_card_back);

		if (passengerName != null) {
			nameInput.setText(passengerName);
		}
		if ("NI".equals(idType) && passengerId != null) {
			idInput.setText(passengerId);
		}
		if (passengerPhone != null) {
			phoneInput.setText(passengerPhone);
		}
	}

	final void initListeners() {
		PayInputWatcher watcher = new PayInputWatcher(this);
		nameInput.addTextChangedListener(watcher);
		idInput.addTextChangedListener(watcher);
		phoneInput.addTextChangedListener(watcher);
		provinceInput.addTextChangedListener(watcher);
		cityInput.addTextChangedListener(watcher);
		numberInput.addTextChangedListener(watcher);
		cityInput.setOnFocusChangeListener(new CityFocusListener3(this));
		payButton.setOnClickListener(this);
		cardBackButton.setOnClickListener(this);
	}

	/**
	 * 开户行省份下拉列表；城市列表在城市输入框获得焦点时按省份填入
	 */
	final void loadCityData() {
		provinceNames = resources.getStringArray(R.array.bank_provinces);
		provinceInput.setAdapter(new ArrayAdapter<String>(this,
				R.layout.city_adapter, provinceNames));
		cityNames = new String[0];
		cityAdapter = new ArrayAdapter<String>(this, R.layout.city_adapter,
				cityNames);
		cityInput.setAdapter(cityAdapter);
	}

	/**
	 * 第provinceIndex个省份的城市
	 */
	final String[] getCityNames(int provinceIndex) {
		return resources.getStringArray(R.array.bank_province_cities)[provinceIndex]
				.split(",");
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			payHandler.sendEmptyMessage(10);
		} else if (v == alipayButton) {
			startAlipayPay();
		} else if (v == creditButton) {
			// 联动优势：umPay 读取 AppConfig.orderNum、amountStr
			AppConfig.orderNum = orderId;
			AppConfig.amountStr = payAmount;
			loadingHelper.showDialog(this);
			new Thread(new CreditPaymentRunnable(this)).start();
		} else if (v == debitButton) {
			payHandler.sendEmptyMessage(14);
		} else if (v == payButton) {
			submitDebitPay();
		} else if (v == cardBackButton) {
			setContentView(R.layout.order_pay_page);
			initPayPage();
		}
	}

	/**
	 * 储蓄卡支付：buildPayRequest 读取 AppConfig 中的卡信息
	 */
	private void submitDebitPay() {
		AppConfig.orderNum = orderId;
		AppConfig.amountStr = payAmount;
		AppConfig.passengerName = nameText;
		AppConfig.bankName = nameText;
		AppConfig.bankIdentify = idText;
		AppConfig.idTypeStr = idType;
		AppConfig.mobileStr = phoneText;
		AppConfig.bankAddress = provinceText;
		AppConfig.bankCity = cityText;
		AppConfig.bankNumber = numberText;
		loadingHelper.showDialog(this);
		new Thread(new DebitPaymentRunnable(this)).start();
	}

	/**
	 * 支付宝支付，结果由 alipayHandler 以 what == 1 收到
	 */
	private void startAlipayPay() {
		if (new MobileSecurePayHelper(this).a()) {
			if (!AliUtil.a()) {
				Toast.makeText(this, R.string.pay_config_error,
						Toast.LENGTH_LONG).show();
			} else {
				try {
					// out_trade_no: buildOrderInfo 读取 AppConfig.orderNum
					AppConfig.orderNum = orderId;
					String orderInfo = FlightPayActivity.buildOrderInfo(
							resources.getString(R.string.ticket_order),
							resources.getString(R.string.ticket_order) + orderId,
							payAmount);
					String signType = AliUtil.b();
					String sign = URLEncoder.encode(AliUtil.a(signType, orderInfo),
							"UTF-8");
					orderInfo += "&sign=" + "\"" + sign + "\"" + "&" + AliUtil.b();
					Log.v("orderInfo:", orderInfo);
					hideWaitDialog();
					waitDialog = BaseHelper.a(this, null,
							resources.getString(R.string.paying), false, true);
					if (!new MobileSecurePayer().a(orderInfo, alipayHandler, 1, this)) {
						hideWaitDialog();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					showAlert(resources.getString(R.string.hint_word),
							resources.getString(R.string.your_order_is_changed_illegally));
				}
			}
		}
	}

	/**
	 * 联动优势下单结果（code 1）：成功则打开联动优势支付页面
	 */
	final void handleCreditResult() {
		try {
			if ("OK".equals(umPayResult.d("status").toString())) {
				String tradeNo = umPayResult.d("trade_no").toString();
				Log.d("Payment", "tradeNo = " + tradeNo);
				Intent intent = new Intent(this, UmpayActivity.class);
				intent.putExtra("tradNo", tradeNo);
				intent.putExtra("payType", 1);
				startActivityForResult(intent, REQUEST_UMPAY);
			} else {
				ToastUtil.showMessage(this, resources.getString(R.string.pay_fail)
						+ "\n" + umPayResult.d("description"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showUnknownError(getApplicationContext());
		}
	}

	/**
	 * 储蓄卡支付结果（code 5）
	 */
	final void handleDebitResult() {
		AppConfig.requestInProgress = false;
		loadingHelper.dismiss();
		try {
			if ("OK".equals(debitResult.d("status").toString())) {
				onPaySuccess();
			} else {
				showAlert(resources.getString(R.string.hint_word),
						resources.getString(R.string.pay_fail) + "\n"
								+ debitResult.d("description"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showUnknownError(getApplicationContext());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_UMPAY) {
			if (resultCode == RESULT_UMPAY && data != null) {
				String code = data.getStringExtra("resultCode");
				if ("0000".equals(code)) {
					onPaySuccess();
				} else {
					ToastUtil.showMessage(this, data.getStringExtra("resultMessage")
							+ "(" + code + ")");
				}
			} else {
				ToastUtil.showMessage(this, resources.getString(R.string.pay_fail)
						+ "(" + resultCode + ")");
			}
		}
	}

	/**
	 * 支付成功，由 payHandler（code 6）转到支付成功页面
	 */
	final void onPaySuccess() {
		AppConfig.requestInProgress = false;
		payHandler.sendEmptyMessage(6);
	}

	/**
	 * 打开支付成功页面并关闭本页面
	 */
	final void onPayFinished() {
		hideWaitDialog();
		loadingHelper.dismiss();
		Map order = OrderListActivity.selectedOrder;
		Bundle bundle = new Bundle();
		bundle.putString("orderId", orderId);
		bundle.putString("type", "money");
		bundle.putStringArray("passagerName", OrderDetailActivity.passengerNames);
		bundle.putStringArray("passagerIdType", OrderDetailActivity.passengerIds);
		bundle.putStringArray("passagerCardType", OrderDetailActivity.passengerIdTypes);
		bundle.putBooleanArray("pasageType", OrderDetailActivity.passengerChildren);
		bundle.putString("year", (String) order.get("year"));
		bundle.putString("month", (String) order.get("month"));
		bundle.putString("day", (String) order.get("day"));
		bundle.putString("week", (String) order.get("weekday"));
		bundle.putString("airline", (String) order.get("airline"));
		bundle.putString("airCo", (String) order.get("airlineCo"));
		bundle.putString("orgCity", (String) order.get("orgCity"));
		bundle.putString("dstCity", (String) order.get("dstCity"));
		bundle.putString("orgAirport", (String) order.get("orgAirport"));
		bundle.putString("dstAirport", (String) order.get("dstAirport"));
		bundle.putString("orgTerm", (String) order.get("orgTerm"));
		bundle.putString("dstTerm", (String) order.get("dstTerm"));
		bundle.putString("startTime", (String) order.get("startTime"));
		bundle.putString("arriveTime", (String) order.get("arriveTime"));
		Intent intent = new Intent(this, PaySuccessActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 退出支付（code 10）：确定则回到主菜单
	 */
	final void showExitDialog() {
		new AlertDialog.Builder(this)
				.setTitle(resources.getString(R.string.hint_word))
				.setMessage(resources.getString(R.string.pay_exit_confirm))
				.setPositiveButton(resources.getString(R.string.yes),
						new PayExitDialogListener(this))
				.setNegativeButton(resources.getString(R.string.no),
						new DialogDismissListener2(this)).create().show();
	}

	final void hideWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
	}

	final void showAlert(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(resources.getString(R.string.yes),
						new DialogDismissListener2(this)).create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlightApplication.getInstance().addActivity(this);
		resources = getResources();
		// 订单详情页以 8 启动
		payStatus = getIntent().getFlags();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			passengerName = extras.getString("name");
			passengerPhone = extras.getString("phone");
			passengerId = extras.getString("id");
			idType = extras.getString("idType");
		}
		orderId = AppConfig.payType;
		payAmount = AppConfig.payChannel;
		mailInfo = getSharedPreferences("saveTrip", MODE_PRIVATE);
		waitDialog = new ProgressDialog(this);

		setContentView(R.layout.order_pay_page);
		initPayPage();

		// 补交行程单邮寄方式及地址，失败时 payHandler 收到 11/12/13
		new Thread(new OrderQueryRunnable2(this)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentStep == 14) {
				setContentView(R.layout.order_pay_page);
				initPayPage();
			} else {
				payHandler.sendEmptyMessage(10);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
