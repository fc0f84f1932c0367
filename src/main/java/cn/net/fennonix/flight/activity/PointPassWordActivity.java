/*
 * Runs the points payment-password screen in one of three modes chosen by the launching intent's
 * flags: 11 enters a password to pay for a flight with points, 21 or 22 sets a new password, and
 * 31 changes an existing one. onCreate finds the views and fills the user header, then posts
 * message 3 to the shared handler. applyMode stores the flags in passwordFlag, and the ensure
 * button, back text and back key all branch on that value. The ensure button validates input
 * locally and checks for a network. It then starts a worker thread (AmountPayThread,
 * SetPayPasswordThread or ModifyPayPasswordThread) that is given this activity.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.fennonix.flight.method.MyCenterInfo;
import cn.net.fennonix.flight.net.HttpRequester;
import cn.net.fennonix.flight.net.JsonRequestBuilder;
import cn.net.fennonix.flight.net.NetworkTypeUtil;
import cn.net.fennonix.flight.utils.AppConfig;
import cn.net.fennonix.flight.utils.AppHelper;
import cn.net.fennonix.flight.utils.ToastUtil;

/**
 * 积分支付密码界面：根据 Intent 的 flags 输入密码(11)、设置密码(21/22)或修改密码(31)
 */
public class PointPassWordActivity extends Activity implements
		View.OnClickListener {
	// **********
	private ImageView headImage;
	private TextView nameText;
	private TextView pointLabel;

	private TextView titleText;
	private TextView backText;
	private TextView forgotPasswordText;// 忘记密码
	private TextView oldPasswordError;// 原密码错误提示
	private TextView newPasswordError;// 新密码
	private TextView confirmPasswordError;// 确认密码

	private EditText oldPasswordInput;// 输入原密码
	private EditText newPasswordInput;// 输入新密码
	private EditText confirmPasswordInput;// 确认新密码

	private Button ensureButton;// 确定按钮

	private RelativeLayout inputPasswordLayout;// 输入控制区域
	private RelativeLayout setPasswordLayout;// 设置密码区域
	private LinearLayout setPasswordPrompt;// 设置密码提示区域
	// **********
	private MyCenterInfo userInfo;
	AppHelper uiHelper;
	SharedPreferences tripPrefs;
	HttpRequester requestManager;
	JsonRequestBuilder apiClient;
	Intent intent;
	String userKey;
	String serviceUrl;// 服务地址
	String authPayPassword;

	String oldPassword;// 原密码
	String newPassword;// 新密码
	private String confirmPassword;// 新密码确认
	String inputPassword;// 输入的密码

	String pointPrice;// 机票积分
	String orderNumber;// 订单编号
	String orderId;// 订单ID

	String airCompany;
	String dstCity;
	String dstAirport;// 目的地机场
	String orgCity;
	String orgAirport;// 出发地机场
	String year;
	String month;
	String day;
	String week;
	private TextView dateText;
	private TextView cityText;
	String airline;
	private TextView airlineNumberText;
	private TextView airlineTypeText;
	private TextView departDateText;
	String startTime;
	String arriveTime;
	private TextView arriveDateText;
	private TextView departAirportText;
	private TextView arriveAirportText;
	private ImageView weatherIcon;
	private TextView weatherText;
	private TextView flightPointText;
	private String planeType;
	private LinearLayout flightBgLayout;

	// **********
	String contactName;// 联系人
	String contactPhone;// 联系人手机号
	String orgTerminal;// 出发航站楼
	String dstTerminal;// 到达航站楼
	String tripType;// 行程类别（单程／往返）
	// **********
	String passengerNames[];// 旅客
	String[] passengerIdTypes;// 旅客证件类别
	boolean passengerTypes[];// 旅客类别
	// **********
	private final int resultCode = 200;

	/**
	 * Mode read from Intent.getFlags() in applyMode: 11 input, 21 or 22 set, 31 change. Any other
	 * value matches no branch, so the ensure button and the back key then do nothing.
	 */
	int passwordFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_manage_amount_password);
		findViews();
		// handler already exists here because field initialisers run before onCreate. findViews
		// must come first, since later steps write to the views it looks up.
		handler.sendEmptyMessage(3);
	}

	/******************** 初始化界面，拆分数据 ****************************************************/

	final void applyMode() {
		// The mode is the raw flag word of the launching intent, so a caller must start this
		// screen with exactly one of the mode numbers as its flags.
		tripPrefs = this.getSharedPreferences("saveTrip", MODE_PRIVATE);
		intent = getIntent();
		passwordFlag = intent.getFlags();
		Log.i("strResult", "intPasswordFlag = " + passwordFlag);
		if (11 == passwordFlag) {
			// 输入密码
			titleText.setText(R.string.input_password_title);
			// The input mode shows the flight card and the forgot-password link and hides both
			// set-password areas.
			flightBgLayout.setVisibility(View.VISIBLE);
			forgotPasswordText.setVisibility(View.VISIBLE);
			inputPasswordLayout.setVisibility(View.VISIBLE);

			setPasswordPrompt.setVisibility(View.GONE);
			setPasswordLayout.setVisibility(View.GONE);
			// Only the input mode reads the flight extras; the other modes never touch them.
			fillFlightInfo();
		} else if (21 == passwordFlag || 22 == passwordFlag) {
			// 设置密码
			titleText.setText(R.string.set_password_title);
			// Views not set here, such as setPasswordLayout and forgotPasswordText, keep the
			// visibility the layout gives them.
			setPasswordPrompt.setVisibility(View.VISIBLE);

			inputPasswordLayout.setVisibility(View.GONE);
			flightBgLayout.setVisibility(View.GONE);
		} else if (31 == passwordFlag) {
			// 修改密码
			titleText.setText(R.string.change_password_title);
			// inputPasswordLayout and setPasswordLayout are not set in this mode, so their layout
			// defaults decide whether the old-password row shows.
			setPasswordPrompt.setVisibility(View.GONE);
			forgotPasswordText.setVisibility(View.GONE);

			flightBgLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 检验参数有效性，包括密码非空，格式合法
	 * 
	 * @param password
	 * @return
	 */
	private boolean isValidPassword(String password) {
		// Accepts 6 to 20 characters inclusive: "12345" fails, "123456" passes, a 20-character
		// string passes and a 21-character one fails. The emptiness check comes first, so the
		// length checks only see a non-empty value.
		if (uiHelper.isEmpty(password) || 6 > password.length()
				|| 20 < password.length()) {
			return false;
		}
		return true;
	}

	/**
	 * 初始化界面的数据，增加机票的信息
	 */

	private void fillFlightInfo() {
		// getExtras returns null when the intent carries no extras, so the input mode needs the
		// caller to supply them. Keys are read exactly as spelled, for example "poitnPrice" and
		// "pleanType", and the sender must use the same strings.
		Bundle data = intent.getExtras();
		year = data.getString("year");
		month = data.getString("month");
		day = data.getString("day");
		week = data.getString("week");
		airline = data.getString("airline");
		airCompany = data.getString("airCo");
		dstCity = data.getString("dstCity");
		dstAirport = data.getString("dstAirport");
		orgCity = data.getString("orgCity");
		orgAirport = data.getString("orgAirport");
		startTime = data.getString("startTime");
		arriveTime = data.getString("arriveTime");
		pointPrice = data.getString("poitnPrice");
		orderNumber = data.getString("orderNumber");
		planeType = data.getString("pleanType");

		orgTerminal = data.getString("orgTerm");
		dstTerminal = data.getString("dstTerm");
		orderId = data.getString("orderId");
		tripType = data.getString("type");

		// These three arrays are read here and handed on to the success screen by AmountPayThread.
		passengerNames = data.getStringArray("passagerName");
		passengerIdTypes = data.getStringArray("passagerIdType");
		passengerTypes = data.getBooleanArray("pasageType");

		contactName = data.getString("contactName");
		contactPhone = data.getString("contactPhone");

		// Joins the date parts with 年, 月 and 日, and the cities with 飞往 between origin and
		// destination.
		dateText.setText(year + "年" + month + "月" + day + "日");
		cityText.setText(orgCity + "飞往" + dstCity);
		airlineNumberText.setText(airCompany + airline);
		departDateText.setText(startTime);
		arriveDateText.setText(arriveTime);
		departAirportText.setText(orgAirport);
		arriveAirportText.setText(dstAirport);
		airlineTypeText.setText(planeType);
		// 天气信息取自全局配置
		if (AppConfig.loadingDrawableId == -1) {
			weatherIcon.setVisibility(View.INVISIBLE);
			weatherText.setVisibility(View.INVISIBLE);
		} else {
			weatherIcon.setVisibility(View.VISIBLE);
			weatherIcon.setBackgroundResource(AppConfig.loadingDrawableId);
			weatherText.setText(AppConfig.temperatureText);
		}
		// The points price string is shown as passed, with no formatting, unlike the balance in
		// the header.
		flightPointText.setText(pointPrice);
		Log.e("getIntentPassWord======", "getintent =" + year + "/" + month
				+ "/" + day + "/" + airline + "/" + airCompany + "/" + dstCity
				+ "/" + dstAirport + "/" + orgCity + "/" + orgAirport + "/"
				+ startTime + "/" + arriveTime + "/" + pointPrice + "/"
				+ orderNumber + "/" + planeType + "/"
				+ AppConfig.loadingDrawableId + "/" + AppConfig.temperatureText);
	}

	/**
	 * 查找控件
	 */
	private void findViews() {
		headImage = (ImageView) findViewById(R.id.card_manage_amount_password_personal_head);
		nameText = (TextView) findViewById(R.id.card_manage_amount_password_personal_name);
		pointLabel = (TextView) findViewById(R.id.card_manage_amount_password_point);
		titleText = (TextView) findViewById(R.id.card_manage_amount_password_title);
		backText = (TextView) findViewById(R.id.card_manage_amount_password_back);
		forgotPasswordText = (TextView) findViewById(R.id.card_manage_amount_password_forgot_password);
		oldPasswordError = (TextView) findViewById(R.id.card_manage_amount_password_oldpassword_errmsg);
		newPasswordError = (TextView) findViewById(R.id.card_manage_amount_password_fnewpassword_errmsg);
		confirmPasswordError = (TextView) findViewById(R.id.card_manage_amount_password_snewpassword_errmsg);
		oldPasswordInput = (EditText) findViewById(R.id.card_manage_amount_password_oldpassword);
		newPasswordInput = (EditText) findViewById(R.id.card_manage_amount_password_fnewpassword);
		confirmPasswordInput = (EditText) findViewById(R.id.card_manage_amount_password_snewpassword);
		ensureButton = (Button) findViewById(R.id.card_manage_amount_password_ensure);

		inputPasswordLayout = (RelativeLayout) findViewById(R.id.card_manage_amount_password_input_password);
		setPasswordLayout = (RelativeLayout) findViewById(R.id.card_manage_amount_password_set_password);
		setPasswordPrompt = (LinearLayout) findViewById(R.id.card_manage_amount_password_set_password_prompt);
		dateText = (TextView) findViewById(R.id.card_manage_amount_password_flight_massage_date);// 年：月：日
		cityText = (TextView) findViewById(R.id.card_manage_amount_password_flight_massage_city);
		airlineNumberText = (TextView) findViewById(R.id.card_manage_amount_password_flight_massage_airline_number);
		airlineTypeText = (TextView) findViewById(R.id.card_manage_amount_password_flight_massage_airline_type);// 飞行器名称
		departDateText = (TextView) findViewById(R.id.card_manage_amount_password_flight_massage_depart_date);
		arriveDateText = (TextView) findViewById(R.id.card_manage_amount_password_flight_massage_arrive_date);
		departAirportText = (TextView) findViewById(R.id.card_manage_amount_password_flight_massage_depart_airport);
		arriveAirportText = (TextView) findViewById(R.id.card_manage_amount_password_flight_massage_arrive_airport);
		weatherIcon = (ImageView) findViewById(R.id.card_manage_amount_password_flight_massage_weather_icon);
		weatherText = (TextView) findViewById(R.id.card_manage_amount_password_flight_massage_weathernum);
		flightPointText = (TextView) findViewById(R.id.card_manage_amount_password_flight_massage_point);
		flightBgLayout = (LinearLayout) findViewById(R.id.card_manage_amount_password_flight_massage_bg);

		// Helpers are built after the views are found. The header then shows the user's avatar,
		// nickname and points balance, formatted by uiHelper.
		userInfo = new MyCenterInfo(this);
		uiHelper = new AppHelper(this);
		userKey = uiHelper.getUserId();
		requestManager = new HttpRequester(this);
		apiClient = new JsonRequestBuilder();
		headImage.setBackgroundDrawable(userInfo.getHeadImage());
		nameText.setText(userInfo.getNickname());
		pointLabel.setText(uiHelper.formatNumber(userInfo.getAmount()));

		// Only these three views get this activity as click listener, matching the three cases in
		// onClick.
		forgotPasswordText.setOnClickListener(this);
		backText.setOnClickListener(this);
		ensureButton.setOnClickListener(this);
	}

	/*************** 按钮点击事件 ***********************************************************/
	/**
	 * 确定按钮的点击事件
	 */
	private void onEnsureClick() {
		// Routes by the same flag values that applyMode used, so each mode validates the fields
		// that mode made visible.
		if (11 == passwordFlag) {
			verifyPassword();
		} else if (21 == passwordFlag || 22 == passwordFlag) {
			setPassword();
		} else if (31 == passwordFlag) {
			changePassword();
		}
	}

	/**
	 * 修改密码的接口
	 */
	private void changePassword() {
		// All three fields are read and their errors hidden first, so a message from an earlier
		// tap does not stay on screen.
		oldPassword = oldPasswordInput.getText().toString();
		newPassword = newPasswordInput.getText().toString();
		confirmPassword = confirmPasswordInput.getText().toString();
		oldPasswordError.setVisibility(View.INVISIBLE);
		newPasswordError.setVisibility(View.INVISIBLE);
		confirmPasswordError.setVisibility(View.INVISIBLE);
		// Only one error shows at a time, in this priority: old empty, old format, new empty, new
		// format, confirm empty, confirm format. For example, old "123" with new "" shows only the
		// old-password format error.
		if (!isValidPassword(newPassword) || !isValidPassword(confirmPassword)
				|| !isValidPassword(oldPassword)) {
			if (uiHelper.isEmpty(oldPassword)) {
				oldPasswordError.setText("请输入原密码");
				oldPasswordError.setVisibility(View.VISIBLE);
				newPasswordError.setVisibility(View.INVISIBLE);
				confirmPasswordError.setVisibility(View.INVISIBLE);
			} else if (!isValidPassword(oldPassword)) {
				oldPasswordError.setText("原密码格式不正确");
				oldPasswordError.setVisibility(View.VISIBLE);
				newPasswordError.setVisibility(View.INVISIBLE);
				confirmPasswordError.setVisibility(View.INVISIBLE);
			} else if (uiHelper.isEmpty(newPassword)) {
				newPasswordError.setText("请输入新密码");
				oldPasswordError.setVisibility(View.INVISIBLE);
				newPasswordError.setVisibility(View.VISIBLE);
				confirmPasswordError.setVisibility(View.INVISIBLE);
			} else if (!isValidPassword(newPassword)) {
				newPasswordError.setText("新密码格式不正确");
				oldPasswordError.setVisibility(View.INVISIBLE);
				newPasswordError.setVisibility(View.VISIBLE);
				confirmPasswordError.setVisibility(View.INVISIBLE);
			} else if (uiHelper.isEmpty(confirmPassword)) {
				confirmPasswordError.setText("请再次输入新密码");
				oldPasswordError.setVisibility(View.INVISIBLE);
				newPasswordError.setVisibility(View.INVISIBLE);
				confirmPasswordError.setVisibility(View.VISIBLE);
			} else if (!isValidPassword(confirmPassword)) {
				confirmPasswordError.setText("新密码格式不正确");
				oldPasswordError.setVisibility(View.INVISIBLE);
				newPasswordError.setVisibility(View.INVISIBLE);
				confirmPasswordError.setVisibility(View.VISIBLE);
			}
		} else {
			// The match is checked only after all three pass isValidPassword, so a mismatch
			// message never hides a format error.
			if (newPassword.equals(confirmPassword)) {
				// A network type of -1 means no connection. The progress dialog is shown before
				// the thread starts.
				if (-1 != NetworkTypeUtil
						.getNetworkType(PointPassWordActivity.this)) {
					uiHelper.showProgress("密码修改中，请稍后...", true);
					new ModifyPayPasswordThread(this).start();
				} else {
					// Without a network no thread is started; any open progress dialog is
					// dismissed and a toast explains why.
					uiHelper.dismissProgress();
					ToastUtil
							.showMessage(
									PointPassWordActivity.this,
									getResources()
											.getString(R.string.search_nonet));
				}
			} else {
				confirmPasswordError.setText("两次密码输入不一致");
				oldPasswordError.setVisibility(View.INVISIBLE);
				newPasswordError.setVisibility(View.INVISIBLE);
				confirmPasswordError.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * 设置密码的接口
	 */
	private void setPassword() {

		// Unlike changePassword, errors here are toasts and only the new and confirm fields are
		// read. The old-password box plays no part in this mode.
		newPassword = newPasswordInput.getText().toString();
		confirmPassword = confirmPasswordInput.getText().toString();
		if (isValidPassword(newPassword) && isValidPassword(confirmPassword)) {
			if (newPassword.equals(confirmPassword)) {
				if (-1 != NetworkTypeUtil
						.getNetworkType(PointPassWordActivity.this)) {
					uiHelper.showProgress("密码设置中，请稍后...", true);
					new SetPayPasswordThread(this).start();
				} else {
					uiHelper.dismissProgress();
					ToastUtil
							.showMessage(
									PointPassWordActivity.this,
									getResources()
											.getString(R.string.search_nonet));
				}
			} else {
				ToastUtil.showLongMessage(PointPassWordActivity.this, "两次密码输入不一致");
			}
		} else {
			// New "" with confirm "abcdef" hits the first branch; new "abcdef" with confirm "" the
			// second; new "abc" with confirm "abcdefg" gets the format toast.
			if (uiHelper.isEmpty(newPassword)) {// 新密码为空
				ToastUtil.showLongMessage(PointPassWordActivity.this, "密码不能为空");
			} else if (uiHelper.isEmpty(confirmPassword)) {// 确认密码为空
				ToastUtil.showLongMessage(PointPassWordActivity.this, "密码不能为空");
			} else {
				ToastUtil.showLongMessage(PointPassWordActivity.this,
						"密码格式 有误请重试");
			}
		}
	}

	/**
	 * 校验密码的接口
	 */
	private void verifyPassword() {
		// The network is checked before the input is read, the reverse of the other two modes.
		// With no connection, even an empty field gets the no-network toast.
		if (-1 != NetworkTypeUtil
				.getNetworkType(PointPassWordActivity.this)) {
			// The input mode reuses the old-password box as its single password field, and keeps
			// the text in inputPassword.
			inputPassword = oldPasswordInput.getText().toString();
			if (uiHelper.isEmpty(inputPassword)) {
				ToastUtil.showLongMessage(PointPassWordActivity.this, "请输入密码");
			} else {
				if (isValidPassword(inputPassword)) {
					handler.sendEmptyMessage(0);// 显示等待框
					// The worker thread starts only after the field holds a 6 to 20 character
					// value.
					new AmountPayThread(this).start();
				} else {
					ToastUtil.showLongMessage(PointPassWordActivity.this,
							"密码格式有误");
				}
			}
		} else {
			uiHelper.dismissProgress();
			ToastUtil.showMessage(PointPassWordActivity.this, getResources()
					.getString(R.string.search_nonet));
		}

	}

	/**
	 * 拨打电话
	 */
	private void dialServiceNumber() {
		// ACTION_DIAL opens the dialler with the number filled in and leaves the user to place the
		// call.
		Intent intent = new Intent();
		String number = "02200000000";
		Uri uri = Uri.parse("tel:" + number);
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(uri);
		startActivity(intent);
	}

	/**
	 * 后退按钮
	 */
	private void goBack() {
		// Back behaviour depends on how the screen was reached. 11 and 22 just finish; 21 opens
		// MyCenterActivity and 31 opens PointManageActivity before finishing. Any other flag does
		// nothing.
		intent = new Intent();
		if (11 == passwordFlag || 22 == passwordFlag) {
			finish();
		} else if (21 == passwordFlag) {
			intent.setClass(PointPassWordActivity.this,
					MyCenterActivity.class);
			startActivity(intent);
			finish();
		} else if (31 == passwordFlag) {
			intent.setClass(PointPassWordActivity.this, PointManageActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key press goes to goBack. Returning false without calling super keeps the down
		// event from the default back handling, so the screen closes only through goBack.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			goBack();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 按钮点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// The back text and the back key share goBack, so both leave the screen the same way for a
		// given mode.
		switch (v.getId()) {
		case R.id.card_manage_amount_password_forgot_password:
			dialServiceNumber();
			break;
		case R.id.card_manage_amount_password_back:
			goBack();
			break;

		case R.id.card_manage_amount_password_ensure:
			onEnsureClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Built in a field initialiser with this activity, so it exists before onCreate sends message
	 * 3. verifyPassword sends message 0 before starting the pay thread.
	 */
	Handler handler = new PayPasswordHandler(this);// 设置、验证、修改

}
