/*
 * Runs the second step of a transfer, collecting a point amount and an SMS code for the phone
 * number passed in. onCreate must call loadViews before loadIntentData, which writes into those
 * views and creates appUtils for the checks. An amount must be an integer of at least 1000, a
 * multiple of 1000 and no more than the balance maxPoint from MyCenterInfo. Leaving the amount
 * field shows prompts inline, and Next repeats the checks before forwarding to
 * PointMakeOverEnsureActivity. Resend starts PointTransferRetryThread behind a progress dialog.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.fennonix.flight.method.MyCenterInfo;
import cn.net.fennonix.flight.net.HttpRequester;
import cn.net.fennonix.flight.net.JsonRequestBuilder;
import cn.net.fennonix.flight.utils.AppHelper;
import cn.net.fennonix.flight.utils.ToastUtil;

public class PointMakeOverDetailActivity extends Activity implements
		View.OnClickListener, View.OnFocusChangeListener {

	private ImageView headImage;
	private TextView nameText;
	private TextView pointText;
	private TextView userNumText;
	private EditText pointInput;
	private EditText codeInput;
	private TextView warningText;
	private Button nextButton;
	private Button resendButton;
	private TextView returnView;
	private TextView termText;
	private TextView promptText;
	private MyCenterInfo userInfo;
	AppHelper appUtils;
	String myPhone;
	String requestUrl;
	HttpRequester requestSender;
	JsonRequestBuilder serverClient;
	private String phoneNumber;
	int transferId;
	private String amount;
	private String maxPoint;
	private String code;
	private Intent intent;

	Handler handler = new PointMakeOverDetailHandler(this);
	/**
	 * Written only by submit and read in the same call.
	 */
	private boolean pointValid = false;

	private void loadViews() {
		headImage = (ImageView) findViewById(R.id.card_manage_amount_makeover_detail_personal_head);
		nameText = (TextView) findViewById(R.id.card_manage_amount_makeover_detail_personal_name);
		pointText = (TextView) findViewById(R.id.card_manage_amount_makeover_detail_point);
		userNumText = (TextView) findViewById(R.id.card_manage_amount_makeover_detail_usernum);
		pointInput = (EditText) findViewById(R.id.card_manage_amount_makeover_detail_point_num);
		codeInput = (EditText) findViewById(R.id.card_manage_amount_makeover_detail_inputcode);
		warningText = (TextView) findViewById(R.id.card_manage_amount_makeover_detail_warning);
		nextButton = (Button) findViewById(R.id.card_manage_amount_makeover_detail_next);
		resendButton = (Button) findViewById(R.id.card_manage_amount_makeover_detail_send_again);
		returnView = (TextView) findViewById(R.id.card_manage_amount_makeover_detail_return);
		termText = (TextView) findViewById(R.id.card_manage_amount_makeover_detail_term);
		promptText = (TextView) findViewById(R.id.card_manage_amount_makeover_detail_prompt);
		nextButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		returnView.setOnClickListener(this);
		pointInput.setOnFocusChangeListener(this);
	}

	/**
	 * Gaining focus shows the terms and hides the prompt. Losing focus checks the text. Empty text
	 * gets one message. "abc" becomes 0 and "2500" fails the multiple-of-1000 test, and both get
	 * the multiple message. "3000" against a balance of "2000" gets the balance message. A valid
	 * amount leaves the terms visible and the prompt hidden.
	 */
	private void validatePoint(boolean hasFocus) {
		if (hasFocus) {
			termText.setVisibility(View.VISIBLE);
			promptText.setVisibility(View.INVISIBLE);
		} else {
			String pointNum;
			pointNum = pointInput.getText().toString().trim();
			if (appUtils.isEmpty(pointNum)) {
				termText.setVisibility(View.INVISIBLE);
				promptText.setVisibility(View.VISIBLE);
				promptText.setText("输入积分不能为空");
			} else {
				int point;
				try {
					point = Integer.valueOf(pointNum).intValue();
				} catch (NumberFormatException e) {
					point = 0;
				}
				if (point >= 1000 && point % 1000 == 0) {
					// Reached only after pointNum parsed as at least 1000, so parsing it again
					// here cannot fail.
					if (!isPointWithinBalance(pointNum, maxPoint)) {
						termText.setVisibility(View.INVISIBLE);
						promptText.setVisibility(View.VISIBLE);
						promptText.setText("输入积分不能大于当前积分");
					}
				} else {
					termText.setVisibility(View.INVISIBLE);
					promptText.setVisibility(View.VISIBLE);
					promptText.setText("输入积分必须为1000的倍数");
				}
			}
		}
	}


	/**
	 * Uses the same rule as validatePoint without trimming: "5000" passes, while "500", "1500",
	 * "abc" and empty input fail.
	 */
	private boolean isValidPoint(String amount) {
		boolean valid = false;
		int point;
		if (!appUtils.isEmpty(amount)) {
			try {
				point = Integer.valueOf(amount);
			} catch (NumberFormatException e) {
				return false;
			}
			if (point >= 1000 && point % 1000 == 0) {
				valid = true;
			} 
		}
		return valid;
	}
	
	/**
	 * False when either string is empty. Equal values pass, so "2000" against "2000" is true.
	 * pointNum must already be a valid integer, because Integer.valueOf here is not guarded.
	 */
	private boolean isPointWithinBalance(String pointNum, String maxPoint) {
		boolean valid = false;
		int pointInput;
		int pointBalance;
		if (!appUtils.isEmpty(pointNum)) {
			pointInput = Integer.valueOf(pointNum);
			if (!appUtils.isEmpty(maxPoint)) {
				pointBalance = Integer.valueOf(maxPoint);
				if (pointInput <= pointBalance) {
					valid = true;
				}
			}
		}
		return valid;
	}

	/**
	 * maxPoint keeps the raw string for comparisons, while pointText shows the formatted one. A
	 * missing transfer id reads as 0.
	 */
	private void loadIntentData() {
		intent = getIntent();
		userInfo = new MyCenterInfo(this);
		maxPoint = userInfo.getAmount();
		headImage.setBackgroundDrawable(userInfo.getHeadImage());
		nameText.setText(userInfo.getNickname());
		appUtils = new AppHelper(this);
		pointText.setText(appUtils.formatNumber(maxPoint));
		myPhone = appUtils.getUserId();
		requestSender = new HttpRequester(this);
		serverClient = new JsonRequestBuilder();
		transferId = intent.getIntExtra("strTransferId", 0);
		phoneNumber = intent.getStringExtra("phoneNumber");
		userNumText.setText("您将转让积分到手机号为" + phoneNumber + "的用户");
	}

	/**
	 * A fresh Intent is used, so no extras go back. PointMakeOverActivity starts over and reloads
	 * its records.
	 */
	private void goBack() {
		intent = new Intent();
		intent.setClass(this, PointMakeOverActivity.class);
		startActivity(intent);
		finish();
	}

	private void resendCode() {
		appUtils.showProgress("短信发送中，请稍后......", true);
		new PointTransferRetryThread(this).start();
	}

	/**
	 * As in validatePoint, the amount is trimmed here. A format error is reported before a
	 * missing code, and the balance is checked only once both pass.
	 */
	private void submit() {
		amount = pointInput.getText().toString().trim();
		code = codeInput.getText().toString();
		pointValid = isValidPoint(amount);
		if (pointValid && !appUtils.isEmpty(code)) {
			if (isPointWithinBalance(amount, maxPoint)) {
				goToEnsure();
			} else {
				ToastUtil.showLongMessage(this, "积分不足,输入积分不能大于当前积分");
			}
		} else if (!pointValid) {
			ToastUtil.showLongMessage(this, "请输入正确的积分转让格式");
		} else if (appUtils.isEmpty(code)) {
			ToastUtil.showLongMessage(this, "验证码不能为空");
		}
	}

	/**
	 * The trimmed amount is sent as a String and the transfer id under "transferId", a different
	 * key from the one this screen received.
	 */
	private void goToEnsure() {
		intent = new Intent();
		intent.putExtra("amount", amount);
		intent.putExtra("code", code);
		intent.putExtra("phoneNumber", phoneNumber);
		intent.putExtra("transferId", transferId);
		intent.setClass(this, PointMakeOverEnsureActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Back on key-down goes to PointMakeOverActivity instead of the default handling; other key
	 * events still go to the default dispatch.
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
		case R.id.card_manage_amount_makeover_detail_return:
			goBack();
			break;
		case R.id.card_manage_amount_makeover_detail_next:
			submit();
			break;
		case R.id.card_manage_amount_makeover_detail_send_again:
			resendCode();
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_manage_amount_makeover_detail);
		loadViews();
		loadIntentData();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.card_manage_amount_makeover_detail_point_num:
			validatePoint(hasFocus);
			break;
		default:
			break;
		}
	}
}
