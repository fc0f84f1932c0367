/*
 * Runs the last step of a transfer. It shows the user's header plus the amount and target phone
 * from the intent, and UserAvatarLoadTask loads the target member's picture and name. Confirming
 * packs the amount, password, transfer id and SMS code into an ItemInfo and starts
 * TransferRequestThread behind a progress dialog. onCreate must call loadIntentData before
 * initViews, which displays what loadIntentData creates and reads. queryAmount fetches the current
 * balance and saves it to the "my_center_info" preferences. parseMemberInfo downloads the member
 * picture over the network, so both helpers must run off the UI thread.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import cn.net.fennonix.flight.method.ItemInfo;
import cn.net.fennonix.flight.method.MyCenterInfo;
import cn.net.fennonix.flight.net.HttpRequester;
import cn.net.fennonix.flight.net.JsonRequestBuilder;
import cn.net.fennonix.flight.utils.AppHelper;
import cn.net.fennonix.flight.utils.ToastUtil;

public class PointMakeOverEnsureActivity extends Activity implements
		View.OnClickListener {

	private TextView backView;
	private ImageView headImage;
	private TextView nameText;
	private TextView pointText;
	private TextView targetPointText;
	private TextView targetPhoneText;
	ImageView targetHead;
	TextView targetNameText;
	private EditText passwordInput;
	private TextView forgotPasswordView;
	private Button cancelButton;
	private Button ensureButton;
	MyCenterInfo userInfo;
	AppHelper appUtils;
	String myPhone;
	HttpRequester requestSender;
	JsonRequestBuilder serverClient;
	/**
	 * Its generic slots are reused: content holds the amount, date the password, code the transfer
	 * id and title the SMS code.
	 */
	ItemInfo transferRequest;
	String phoneNumber;
	Intent intent;
	private String amount;
	private String password;
	private String code;
	private int transferId;
	String formattedAmount;
	String anotherName;
	String otherName;
	String unusedText;

	Handler handler = new PointMakeOverEnsureHandler(this);

	/**
	 * Returns null for empty input, a "stringFlag" other than "yes", unreadable JSON or a failed
	 * download. As a side effect it sets otherName, which stays unset unless the flag is "yes".
	 */
	final Bitmap parseMemberInfo(String strResult) {
		String flag;
		JSONObject jsonAllResponse = null;
		JSONObject jsonMemberResponse;
		JSONObject jsonVo;
		Bitmap memberImage = null;
		if (!appUtils.isEmpty(strResult)) {
			try {
				jsonAllResponse = new JSONObject(strResult);
				jsonMemberResponse = jsonAllResponse
						.getJSONObject("memberUserResponse");
				flag = jsonMemberResponse.getString("stringFlag");
				if ("yes".equals(flag)) {
					jsonVo = jsonMemberResponse.getJSONObject("vo");
					try {
						// Any download error is swallowed here and leaves memberImage null, so a
						// missing picture does not stop the name lookup.
						memberImage = downloadBitmap("http://service.example/T/"
								+ jsonVo.getString("imgPath") + "_B.JPG");
					} catch (Exception e) {
					}
					// fall back to the phone number when no name is set
					try {
						otherName = jsonVo.getString("anotherName");
					} catch (Exception e) {
						otherName = phoneNumber;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return memberImage;
	}

	/**
	 * Replaces the intent field with an empty Intent, so goBack afterwards starts
	 * PointManageActivity with none of the received extras.
	 */
	private void initViews() {
		intent = new Intent();
		backView = (TextView) findViewById(R.id.card_manage_amount_makeover_ensure_return);
		headImage = (ImageView) findViewById(R.id.card_manage_amount_makeover_ensure_head);
		nameText = (TextView) findViewById(R.id.card_manage_amount_makeover_ensure_name);
		targetPointText = (TextView) findViewById(R.id.card_manage_amount_makeover_ensure_opposite_point);
		targetPhoneText = (TextView) findViewById(R.id.card_manage_amount_makeover_ensure_opposite_telphone);
		targetNameText = (TextView) findViewById(R.id.card_manage_amount_makeover_ensure_opposite_name);
		pointText = (TextView) findViewById(R.id.card_manage_amount_makeover_ensure_point);
		targetHead = (ImageView) findViewById(R.id.card_manage_amount_makeover_ensure_opposite_head);
		passwordInput = (EditText) findViewById(R.id.card_manage_amount_makeover_ensure_password);
		forgotPasswordView = (TextView) findViewById(R.id.card_manage_amount_makeover_ensure_forgot_password);
		cancelButton = (Button) findViewById(R.id.card_manage_amount_makeover_manoeuvre_cancel);
		ensureButton = (Button) findViewById(R.id.card_manage_amount_makeover_manoeuvre_ensure);
		backView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		ensureButton.setOnClickListener(this);
		forgotPasswordView.setOnClickListener(this);
		headImage.setBackgroundDrawable(userInfo.getHeadImage());
		nameText.setText(userInfo.getNickname());
		pointText.setText(appUtils.formatNumber(userInfo.getAmount()));
		formattedAmount = appUtils.formatNumber(amount);
		targetPointText.setText(formattedAmount + "到");
		targetPhoneText.setText("手机号为" + phoneNumber + "的用户");
	}

	/**
	 * Returns null on any connection or decode failure. BitmapFactory also yields null for data it
	 * cannot decode.
	 */
	private Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void loadIntentData() {
		intent = getIntent();
		userInfo = new MyCenterInfo(this);
		appUtils = new AppHelper(this);
		requestSender = new HttpRequester(this);
		serverClient = new JsonRequestBuilder();
		transferRequest = new ItemInfo();
		myPhone = appUtils.getUserId();
		amount = intent.getStringExtra("amount");
		code = intent.getStringExtra("code");
		transferId = intent.getIntExtra("transferId", 0);
		phoneNumber = intent.getStringExtra("phoneNumber");
	}

	private void forgotPassword() {
		appUtils.dialPhone(intent);
	}

	/**
	 * The request object is filled before the password check, so even a refused attempt overwrites
	 * its slots. The password is not trimmed.
	 */
	private void confirmTransfer() {
		password = passwordInput.getText().toString();
		transferRequest.setContent(amount);
		transferRequest.setDate(password);
		transferRequest.setCode(transferId);
		transferRequest.setTitle(code);
		if (!appUtils.isEmpty(password)) {
			appUtils.showProgress("转账进行中，请稍后......", true);
			new TransferRequestThread(this).start();
		} else {
			ToastUtil.showLongMessage(this, "请输入密码……");
		}
	}

	/**
	 * The stored balance is written only when the reply parses and its status is "OK". A null
	 * reply or bad JSON leaves the saved value unchanged.
	 */
	final void queryAmount() {
		String strResult = appUtils.getAmount(myPhone, requestSender);
		// This local shadows the amount field, so the transfer amount is not changed by this
		// method.
		String amount;
		if (strResult != null) {
			try {
				JSONObject jsonUnready = new JSONObject(strResult);
				JSONObject jsonObjectTemp = jsonUnready
						.getJSONObject("amountResponse");
				String status;
				status = jsonObjectTemp.getString("status");
				if (status.equals("OK")) {
					amount = jsonObjectTemp.getString("amount");
					SharedPreferences.Editor editor = this
							.getSharedPreferences("my_center_info",
									Context.MODE_PRIVATE).edit();
					editor.putString("amount", amount);
					// commit writes to disk synchronously, so the new balance is saved before this
					// method returns.
					editor.commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void goBack() {
		intent.setClass(this, PointManageActivity.class);
		startActivity(intent);
		finish();
	}

	private void loadMemberInfo() {
		new UserAvatarLoadTask(this).execute();
	}

	/**
	 * Back on key-down goes to PointManageActivity; other key events still go to the default
	 * dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			goBack();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_manage_amount_makeover_manoeuvre_cancel:
			goBack();
			break;
		case R.id.card_manage_amount_makeover_ensure_return:
			goBack();
			break;
		case R.id.card_manage_amount_makeover_ensure_forgot_password:
			forgotPassword();
			break;
		case R.id.card_manage_amount_makeover_manoeuvre_ensure:
			confirmTransfer();
			break;
		default:
			break;
		}
	}

	/**
	 * loadMemberInfo runs last, after the views it fills exist.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_manage_amount_makeover_ensure);
		loadIntentData();
		initViews();
		loadMemberInfo();
	}
}
