/*
 * Activates a phone number: the user enters an 11-character number, asks for an activation code,
 * then submits a six-character code. Click handlers start Runnable fields on new threads. The
 * request methods call WebServiceClient, store the reply in a field and post a message code to
 * handler, and the handle methods read that field. AppConfig.isLoggedIn, set by checkNetwork,
 * gates each thread start. AppConfig.requestInProgress, set when a request begins and cleared by
 * most handle methods, blocks a second request. After a successful activation, user data goes into
 * the "user_info" preferences and the launching intent's flags pick the next screen.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.regex.Pattern;

import org.apache.http.conn.ConnectTimeoutException;

import cn.net.fennonix.flight.method.UrlShortener;
import cn.net.fennonix.flight.net.NetworkTypeUtil;
import cn.net.fennonix.flight.net.WebServiceClient;
import cn.net.fennonix.flight.utils.AppConfig;
import cn.net.fennonix.flight.utils.LoadingDialogHelper;

public class UsersActivationActivity extends Activity implements View.OnClickListener{
	EditText phoneEdit;//账号
	EditText checkNumEdit;//激活码
	RelativeLayout getCodeLayout;
	RelativeLayout registerLayout;
	private  TextView backView;//返回按钮
	private ImageButton numCleanButton;//清除账号按钮
	private ImageButton codeCleanButton;//清除激活码按钮
	TextView againGetCodeView;//重新获取验证码按钮文本框
	
	private String phoneNumber;
	String checkNum; 
	private RelativeLayout mainLayout;// 账号布局
	private RelativeLayout activateLayout;
	private ScrollView scrollView;
	private RelativeLayout bgLayout;
	private TextView infoNumView;
	private boolean vipCustomer = false;
	private boolean phoneValid = false;
	/**
	 * Set by validateCheckNum: 1 for an empty code, 2 for a wrong length, 3 for exactly six
	 * characters.
	 */
	private int checkNumState;
	boolean countingDown = false;
	private boolean sending = false;
	String captchaCode;
	boolean captchaOk = true;
	private String status;
	private boolean showingInfo = false;
	/**
	 * longUrl, shortUrl and verifyCode are static, so the last values set by any instance stay
	 * readable after this activity finishes.
	 */
	public static String longUrl;
	public static String shortUrl;
	private String infoText;
	private Thread getCodeThread;
	private Thread countdownThread;
	private int networkState = -1;
	
	String description;
	
	private String userId;
	private String desKey;
	private SharedPreferences userInfoPrefs;
	private SharedPreferences userInfoReader;
	
	a.b.a.h captchaResponse;
	private a.b.a.h checkCodeResponse;
	private a.b.a.h activateResponse;
	private a.b.a.h activateResult;
	
	public static String verifyCode;
	a.b.a.h verifyCodeResponse;
	private SharedPreferences.Editor prefsEditor;
	private String imei, manufacturersCode;
	List extraParams;
	private SmsInboxObserver contentObserver;
	
	int countdownSeconds = 60;
	Runnable getCodeRunnable =  new SmsCodeReceiverTask(this);
	Runnable againCodeRunnable = new ActivationResetTask(this);
	Runnable checkCodeRunnable = new ActivationRetryTask(this);
	
	// 倒计时线程
	Runnable countdownRunnable = new ActivationCountdownRunnable(this);
			
	static String pendingCode;
	static int resetCounter;
	public Handler handler = new UsersActivationHandler(this);

	LoadingDialogHelper progressHelper = new LoadingDialogHelper();
	
	/**
	 * Static; onGetCodeClick sets it to true right before it starts each code request thread.
	 */
	static boolean enabled = true;

	/**
	 * Kept in the "user_phone" preferences under "phone"; loadSavedPhone restores it into the
	 * phone field on the next onCreate. commit() writes synchronously.
	 */
	private void savePhone(String phoneNum) {
		SharedPreferences prefs = getSharedPreferences("user_phone", MODE_PRIVATE);
		Editor phoneEditor = prefs.edit();
		phoneEditor.putString("phone",phoneNum);
		phoneEditor.commit();
	}
	 private void loadSavedPhone() {
			SharedPreferences prefs = getSharedPreferences("user_phone", MODE_PRIVATE);
			String savedPhone = prefs.getString("phone", null);
			if (savedPhone == null) {
				phoneEdit.setText("");
			}else {
				phoneEdit.setText(savedPhone);
			}
		}
	 
	/**
	 * 获取验证码消息处理线程
	 */
	final void requestCheckCode(final int msg) {
		// The busy flag is set here and cleared later by the handle methods. On a normal return
		// the phone is saved and msg is posted. Connect and socket timeouts post 3, and any other
		// exception posts 4. Both failure paths skip savePhone, so only numbers the server
		// answered are remembered.
		AppConfig.requestInProgress = true;
		try {
			checkCodeResponse = WebServiceClient.requestCaptcha(phoneNumber);
			savePhone(phoneNumber);
			captchaResponse = checkCodeResponse;
			handler.sendEmptyMessage(msg);

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3);

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3);

		} catch (Exception e) {
			e.printStackTrace();

			handler.sendEmptyMessage(4);
		}
		// After a failure, captchaResponse still holds any earlier reply, so this log can show an
		// older value.
		Log.d("LL", "Tso_SoapCheckNum = "+captchaResponse);
	}
	
	 private void register() {
				// Refreshes AppConfig.isLoggedIn before it is read just below.
				checkNetwork(networkState);
				if (AppConfig.isLoggedIn) {
					
					validateCheckNum();
					if (checkNumState == 3) {
						if (!progressHelper.isDialogShowing()) {
							progressHelper.showDialog(this);
						}
						// While another request is running, the dialog is shown and a toast
						// appears, but no new thread starts.
						if (!AppConfig.requestInProgress) {
							new Thread(checkCodeRunnable).start();
						} else {
							progressHelper.showConnectingToast(this);
						}
					}else if (checkNumState == 2) {
						Toast.makeText(UsersActivationActivity.this, "请输入6位激活码", Toast.LENGTH_SHORT).show();
					}else if (checkNumState == 1) {
						Toast.makeText(UsersActivationActivity.this, "激活码不能为空", Toast.LENGTH_SHORT).show();
					}
				}else {
					progressHelper.showNoNetworkToast(this);
				}
			}
	private void goBack() {//返回
		Intent intent = getIntent();//获得传递进来的intent
		int flag = intent.getFlags();
		Log.d("LL", "Flag = "+flag);
		// With the code panel open, back first returns to the phone panel and clears countingDown
		// instead of leaving the screen.
		if (showingInfo) {
			scrollView.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
			showingInfo = false;
			countingDown = false;
			return;
		}
				
		// The launching intent's flags act as a caller code. 1 and 2 open MainMenuActivity, while
		// 3, 4 and 13 only finish; any other value leaves the screen open.
		if (3 == flag) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}else if (1 == flag) {
			Intent intent_zhuye = new Intent();//点击返回回到主页
			intent_zhuye.setClass(UsersActivationActivity.this,MainMenuActivity.class);
			startActivity(intent_zhuye);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}else if (2 == flag) {//  预约机票
			Intent intent_ticketsubscribe = new Intent();//点击返回回到主页
			intent_ticketsubscribe.setClass(UsersActivationActivity.this,MainMenuActivity.class);
			startActivity(intent_ticketsubscribe);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}else if (13 == flag) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}else if (4 == flag) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
	
	private void setBackground() {
		Intent intent = getIntent();//获得传递进来的intent
		// Only flag 13 gets the custom background: the file named by "citysImageName" in the app
		// files directory. createFromPath yields null when it cannot load the file, for example
		// when the key is missing and the name falls back to "none", and default_bg is used
		// instead.
		if(intent.getFlags()==13){
			SharedPreferences userSave = getSharedPreferences("user_info", MODE_PRIVATE);
			String fileeName = userSave.getString("citysImageName", "none");
			String fileName = "data/data/cn.net.fennonix.flight.activity/files/"+fileeName;
			// 从应用文件目录加载图片
			Drawable bitmap = Drawable.createFromPath(fileName);
			if (bitmap != null) {
				bgLayout.setBackgroundDrawable(bitmap);
			}else {
				bgLayout.setBackgroundResource(R.drawable.default_bg);
			}
		}else{
			bgLayout.setBackgroundResource(R.drawable.default_bg);
		}
	}
	/**
	 * Closes the dialog, shows a toast and clears the busy flag so a new request can start.
	 */
	void handleResponse(a.b.a.h response) {
		progressHelper.dismissDialog();
		if (null == response) {
			Toast.makeText(this, "异常", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "异常", Toast.LENGTH_SHORT).show();
		}
		AppConfig.requestInProgress = false;
	}

	private void focusAndShow(EditText editText) {
		
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// ShowKeyboardTask runs 598 ms after the focus request, on a timer thread.
		new Timer().schedule(
				new ShowKeyboardTask(this, editText), 598);
	}


	private void moveCursorToEnd(EditText editText) {
		String phone = editText.getText().toString();
		// Moves the cursor only when text is present, so typing continues after a restored number.
		if (!phone.equals("")) {
			editText.setSelection(editText.length());
		}
	}

	
	final void activateRequest(final String checkNum) {      
		AppConfig.requestInProgress = true;
		try {	
				// buildParams may return null, and that null is handed to activate unchanged.
				List params = buildParams();
				activateResponse = WebServiceClient.activate(
						phoneNumber, checkNum, params);
				activateResult = activateResponse;
				// Success posts 2; timeouts post 3 and other exceptions post 5. On failure
				// activateResult keeps its earlier value, which handleActivateError uses to choose
				// its message.
				handler.sendEmptyMessage(2);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3);

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3);

		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(5);
		}
		Log.d("LL", "Tso_SoapActive = "+activateResult);
	}

	final void showPhoneInfo() {
		progressHelper.dismissDialog();
		showingInfo = true;
		// resetCounter is static and goes back to zero each time the code panel opens.
		resetCounter = 0;
		mainLayout.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		registerLayout.setClickable(false);//注册按钮不可点击
		if (phoneNumber != null) {
			if (!phoneNumber.equals("")) {
				// Masks the middle of the number: the first six characters, then "****", then
				// everything from index 10, so "12345678901" shows as "123456****1". The number
				// needs at least ten characters or substring throws; validatePhone accepts only
				// eleven.
				infoText = "你的手机号："+phoneNumber.substring(0,6)+"****"+phoneNumber.substring(10);
				
				infoNumView.setText(infoText);
			}
		}
		// Focuses the code field and starts the resend countdown as soon as the panel appears.
		focusAndShow(checkNumEdit);
		startCountdown();
	}
	
	
	
	final void requestVerifyCode() {
		try {		
			// handleVerifyCode runs on this same thread. Timeouts post 3 and other exceptions post
			// 6. This method does not set the busy flag, but handleVerifyCode clears it.
			verifyCodeResponse = WebServiceClient.recordPhoneNum(phoneNumber, this);
			handleVerifyCode();

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3);

		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(6);
		}
	}

	/**
	 * Builds the download URL for the current verify code, shortens it and
	 * stores both URLs in the preferences.
	 */
	final void buildDownloadUrl() {
		// Must run after handleVerifyCode has stored verifyCode, otherwise the link ends in
		// CODE=null. Any exception, including one from UrlShortener, is printed and swallowed
		// before commit, leaving the preferences unchanged.
		try {
			final String urlBase64 = "aHR0cDovL3NlcnZpY2UuYm9ydW4ubmV0LmNuOjkwOTAvYm9ydW4tdXNlci8=";
			// Decodes the Base64 constant into the base address that download.jsp is appended to.
			String urlOriginal = new String(Base64.decode(urlBase64, Base64.DEFAULT));
			//构造下载链接
			longUrl = urlOriginal + "download.jsp?CODE="+verifyCode;
			Log.i("strLongURL", longUrl);
			shortUrl = UrlShortener.shorten(longUrl);
			userInfoPrefs = getSharedPreferences("user_info", MODE_PRIVATE);
			prefsEditor = userInfoPrefs.edit();
			prefsEditor.putString("shortURL", shortUrl);
			prefsEditor.putString("longURL", longUrl);
			prefsEditor.putString("Code", verifyCode);
			
			prefsEditor.commit();
                       
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List buildParams() {
		List extraParams =null;
		userInfoReader = getSharedPreferences("user_info", MODE_PRIVATE);
		// Missing keys fall back to "fennonix". Only a stored manufacturers_code that differs from
		// that fallback produces a list; otherwise null is returned.
		imei = userInfoReader.getString("imei", "fennonix");
		manufacturersCode = userInfoReader.getString("manufacturers_code", "fennonix");

		Log.i("strResult", "strImei ==  "+imei+"  strManufacturersCode ==   "+manufacturersCode);

		if (!manufacturersCode.equals("fennonix")) {
			extraParams = new ArrayList();
			// The two pairs go in this order: imei, then manufacturers_code.
			extraParams.add(new a.b.a_2("imei", imei));
			extraParams.add(new a.b.a_2("manufacturers_code", manufacturersCode));
		}
		return extraParams;
	}

	final void handleVerifyCode() {

		try {
			// On "OK" the description becomes the static verifyCode. On "FAIL" the dialog closes
			// and the description is toasted. A null response or a missing field lands in the
			// catch and posts 4.
			if (verifyCodeResponse.d("status").toString().equals("OK")) {
				verifyCode = verifyCodeResponse.d("description").toString();
				Log.i("strCode", verifyCode);
				
			} else if (verifyCodeResponse.d("status").toString().equals("FAIL")) {
				progressHelper.dismissDialog();
				// This runs on the requesting thread, so the toast goes to the UI thread.
				final String reason = verifyCodeResponse.d("description").toString();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(UsersActivationActivity.this, "获取验证码失败\n" + reason, Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (Exception e) {

			e.printStackTrace();
			handler.sendEmptyMessage(4);
		}
		// Cleared on every path, including after an exception.
		AppConfig.requestInProgress = false;
	}
	
	/**
	 * Only records whether the reply was OK, in captchaOk; an exception also counts as failure. It
	 * shows nothing and leaves the dialog and the busy flag untouched.
	 */
	final void handleCaptchaResponse() {
		try {
			status = captchaResponse.d("status").toString();
			if(status.equals("OK")){
				captchaCode = captchaResponse.d("captchaCode").toString();
				captchaOk = true;
				
			}else if (status.equals("FAIL")) {
				captchaOk = false;
				
			}
		}catch (Exception e) {
			e.printStackTrace();
			captchaOk = false;
		}
	}
	/**
	 * Parses like handleCaptchaResponse, but a FAIL closes the dialog and toasts the description,
	 * and the busy flag is cleared at the end. It calls Toast directly, so it must run on the UI
	 * thread.
	 */
	final void handleCaptchaFailure() {
		try {
			status = captchaResponse.d("status").toString();
			if(status.equals("OK")){
				captchaCode = captchaResponse.d("captchaCode").toString();
				captchaOk = true;
				
			}else if (status.equals("FAIL")) {
				progressHelper.dismissDialog();
				String msg = "获取验证码失败\n";
				String reason = captchaResponse.d("description").toString();
				msg = msg + captchaResponse.d("description").toString();
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(4);
		}
		AppConfig.requestInProgress = false;
	}
	
	//获取验证码
	final void handleCheckCodeResponse() {
		try {
			status = captchaResponse.d("status").toString();
			if(status.equals("OK")){
				captchaCode = captchaResponse.d("captchaCode").toString();
				progressHelper.dismissDialog();
				startCountdown();
				Toast.makeText(this, "激活码短信已经发送至您的手机", Toast.LENGTH_SHORT).show();
				
			}else if (status.equals("FAIL")) {
				progressHelper.dismissDialog();
				Toast.makeText(this, "获取验证码失败\n" + captchaResponse.d("description").toString(), Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(4);

		}
		AppConfig.requestInProgress = false;
}
	
	/**
	 * 处理激活结果
	 */
	final void handleActivateResponse() {
		
		try {
			// Success needs status "OK" and a non-empty desKey. An OK reply with an empty desKey
			// only clears the busy flag.
			if (activateResult.d("status").toString().equals("OK")) {
				userId = activateResult.d("userId").toString();
				desKey = activateResult.d("desKey").toString();

				if (!desKey.equals("")) {
					vipCustomer = true;
					saveUserInfo();
					progressHelper.dismissDialog();
					Toast.makeText(UsersActivationActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
					Intent intent = getIntent();//获得传递进来的intent
					// Flag 1 returns to MainMenuActivity and 2 opens FlightSubscribeActivity.
					// Flags 13 and 4 hand result codes 4444 and 11 back to the caller. The finish
					// after the chain runs for every flag.
					int flag = intent.getFlags();
					if (1 == flag) {
						Intent intent_zhuye = new Intent();//回到主页
						intent_zhuye.setClass(UsersActivationActivity.this,MainMenuActivity.class);
						startActivity(intent_zhuye);
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}else if (2 == flag) {
						
						Intent intent_ticketsubscribe = new Intent();//回到预约机票界面
						intent_ticketsubscribe.setClass(UsersActivationActivity.this,FlightSubscribeActivity.class);
						startActivity(intent_ticketsubscribe);
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}else if (13 == flag) {
						setResult(4444, intent);
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
					else if (4 == flag) {
						setResult(11, intent);
					}
					finish();
				}
			} else if (activateResult.d("status").toString().equals("FAIL")) {
				progressHelper.dismissDialog();
				Toast.makeText(UsersActivationActivity.this, "激活失败\n" + activateResult.d("description").toString(), Toast.LENGTH_SHORT).show();
			}

		}catch (Exception e) {
			e.printStackTrace();
			// Parsing errors in the activation reply post 5, the same code activateRequest uses
			// for non-timeout failures.
			handler.sendEmptyMessage(5);
		}
			
		AppConfig.requestInProgress = false;
	}
	
	private void saveUserInfo() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // getSubscriberId can return null, for example with no SIM, and that null is then stored
        // as ROM_IMSI.
        String imsi = tm.getSubscriberId();
		SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("ROM_IMSI", imsi);
		editor.putString("phoneNum", phoneNumber);
		editor.putString("userId", userId);
		editor.putString("desKey", desKey);
		editor.putBoolean("VIP_customer", vipCustomer);
		editor.putString("accordInfoState", "yes");
		// All keys, including VIP_customer and accordInfoState, are written in one synchronous
		// commit.
		editor.commit();
		Log.d("LL", "userId------->"+userId);
		Log.d("LL", "phoneNum------->"+phoneNumber);
	}

	final void handleActivateError() {
		progressHelper.dismissDialog();
		// A null activateResult means no activation reply was ever stored, so the user is asked to
		// get a code first.
		if (null == activateResult) {
			Toast.makeText(this, "请获取验证码", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "异常", Toast.LENGTH_SHORT).show();
		}
		AppConfig.requestInProgress = false;
	}

	private void registerSmsObserver() {
		contentObserver = new SmsInboxObserver(this, new Handler());
		
		// With notifyForDescendants set to true, changes under any SMS sub-URI reach the observer.
		// onDestroy unregisters it.
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"),
				true, contentObserver);
	}

	private void initViews() {
		bgLayout = (RelativeLayout)findViewById(R.id.activate_bg);
		scrollView = (ScrollView)findViewById(R.id.activate_scrollview);
		infoNumView = (TextView)findViewById(R.id.activate_tv_info_num);
		againGetCodeView = (TextView)findViewById(R.id.activate_againget_code);
		
		mainLayout = (RelativeLayout)findViewById(R.id.relativlayout);
		activateLayout = (RelativeLayout)findViewById(R.id.activate_relativlayout);
		phoneEdit = (EditText)findViewById(R.id.edt_PhoneNum);//账号
		// The phone field gets focus and the delayed keyboard first.
		focusAndShow(phoneEdit);
		checkNumEdit = (EditText)findViewById(R.id.edt_CheckNum);//激活码
		getCodeLayout = (RelativeLayout)findViewById(R.id.re_getCheckNum);//获取验证码按钮布局
		registerLayout = (RelativeLayout)findViewById(R.id.btn_Register);//注册布局
		backView = (TextView)findViewById(R.id.tv_back);//返回按钮
		numCleanButton = (ImageButton)findViewById(R.id.numClean);//清除账号
		codeCleanButton = (ImageButton)findViewById(R.id.codeClean);//清除激活码
		phoneEdit.addTextChangedListener(new ActivationPhoneWatcher(this));
		checkNumEdit.addTextChangedListener(new ActivationCodeWatcher(this));
		getCodeLayout.setOnClickListener(this);//点击获取验证码按钮布局
		// The get-code area starts out not clickable even though its listener is set.
		getCodeLayout.setClickable(false);//关闭点击事件
		registerLayout.setOnClickListener(this);
		backView.setOnClickListener(this);
		numCleanButton.setOnClickListener(this);
		codeCleanButton.setOnClickListener(this);
		againGetCodeView.setOnClickListener(this);
	}

	private void clearCheckNum() {//清除激活码
		String checkNum = checkNumEdit.getText().toString();
		// Clearing an already empty field is skipped. Otherwise the text is emptied and the clear
		// button visibility is refreshed.
		if (!checkNum.equals("")) {
			checkNumEdit.setText("");
			updateCodeCleanVisibility();
		}
	}
	
	private void clearPhone() {//清除账号
		String checkNum = phoneEdit.getText().toString();
		if (!checkNum.equals("")) {
			phoneEdit.setText("");
			updateNumCleanVisibility();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The observer is registered before the layout is set. initViews must run before
		// setBackground and loadSavedPhone, because both use views it binds.
		registerSmsObserver();
		setContentView(R.layout.activity_useractivation);
		initViews();
		setBackground();
		
		loadSavedPhone();
		moveCursorToEnd(phoneEdit);
	}
	@Override
	protected void onDestroy() {
		// Balances the registration made in onCreate.
		getContentResolver().unregisterContentObserver(contentObserver);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {//点击事件
		// Dispatches by view id; initViews makes this activity the listener of each view listed
		// here.
		switch (view.getId()) {
		case R.id.tv_back:
			goBack();
			break;
		case R.id.btn_Register:
			register();
		
			break;
		case R.id.re_getCheckNum:
			onGetCodeClick();

			break;
		case R.id.activate_againget_code:
			onAgainGetCode();

			break;
		case R.id.codeClean:
			clearCheckNum();
			break;
		case R.id.numClean:
			clearPhone();
			break;
		default:
			break;
		}
	}
	final void updateNumCleanVisibility() {//更新账号清除按钮显示
		String phone = phoneEdit.getText().toString();
		// The clear button is visible only while the phone field has text;
		// updateCodeCleanVisibility does the same for the code field.
		if (!phone.equals("")) {
			numCleanButton.setVisibility(View.VISIBLE);
		}else {
			numCleanButton.setVisibility(View.GONE);
		}
	}
	
	final void updateCodeCleanVisibility(){//更新激活码清除按钮显示
		String code = checkNumEdit.getText().toString();
		if (!code.equals("")) {
			codeCleanButton.setVisibility(View.VISIBLE);
		}else {
			codeCleanButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack();
			break;
		default:
			break;
		}
		// Returning true consumes every key, so back does only what goBack decides, and other keys
		// get no default handling.
		return true;
	}
	
	public void validatePhone() {//验证手机号是否有效
		phoneNumber = phoneEdit.getText().toString();//账号
		// Only the length is checked: exactly eleven characters of any kind make the number valid.
		if (11 == phoneNumber.length()) {
			phoneValid = true;
		}else {
			phoneValid = false;
		}
	}
	
	public void checkNetwork(final int networkState) {
		Context context = this;
		int networkType = NetworkTypeUtil.getNetworkType(context);
		// -1 clears the flag and 1 to 3 set it. Any other type keeps the previous value.
		switch (networkType) {
		case -1:
			AppConfig.isLoggedIn = false;
			break;
		case 1:
		case 2:
		case 3:
			AppConfig.isLoggedIn = true;
			break;

		default:
			break;
		}
	}
	
	public boolean isNumeric(String str){
		// Matches only when every character is an ASCII digit, so "12a" gives false.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();   
		}
	
	public void validateCheckNum() {
		checkNum = checkNumEdit.getText().toString();
		if (checkNum.equals("")) {
			checkNumState = 1;
		}else if(6<=checkNum.length() && checkNum.length()<=6){
			checkNumState = 3;
		}else {
			checkNumState = 2;
		}
	}
	
	public void startCountdown() {
		// Greys out the resend text and blocks clicks on it. Each call starts a new countdown
		// thread.
		againGetCodeView.setTextColor(0xFF7E7E7E);
		againGetCodeView.setClickable(false);
		countingDown = true;
		countdownThread = new Thread(countdownRunnable);
		countdownThread.start();
	}
	
	public void onGetCodeClick() {//点击获得验证码
		checkNetwork(networkState);//检查网络
		if (AppConfig.isLoggedIn) {
			validatePhone();//获取手机号并验证
			if (phoneValid) {
				progressHelper.showDialog(this);
				// The dialog is made non-cancelable before the request thread starts.
				progressHelper.setDialogCancelable(false);
				if (!AppConfig.requestInProgress) {
					enabled = true;// 等待这次的验证码短信
					getCodeThread = new Thread(getCodeRunnable);//启动获取验证码线程
					getCodeThread.start();
				} else {
					progressHelper.showConnectingToast(this);
				}
			} else {
				Toast.makeText(UsersActivationActivity.this, "手机号码格式输入有误", Toast.LENGTH_SHORT).show();
			}
		} else {
			progressHelper.showNoNetworkToast(this);
		}
	}

	public void onAgainGetCode() {
		checkNetwork(networkState);
		if (AppConfig.isLoggedIn) {
			// Uses phoneValid from the last validatePhone call without reading the field again.
			if (phoneValid) {
				progressHelper.showDialog(this);
				if (!AppConfig.requestInProgress) {
					new Thread(againCodeRunnable).start();//再次启动获取验证码线程
				} else {
					progressHelper.showConnectingToast(this);
				}
			} else {
				Toast.makeText(UsersActivationActivity.this, "手机号码格式输入有误", Toast.LENGTH_SHORT).show();
			}
		} else {
			progressHelper.showNoNetworkToast(this);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Any exception from this call is caught and dropped so onStart completes; onStop does
			// the same.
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
