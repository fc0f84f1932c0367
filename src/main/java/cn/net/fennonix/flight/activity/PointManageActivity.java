/*
 * Shows the user's point balance with avatar and nickname, and links to top-up, transfer,
 * transaction records, password change and phone support. initServices reads the boolean "flag"
 * extra. With the flag set, loadData takes the amount and password status from extras. Otherwise
 * it starts a PointQueryTask when a network is present. A flagged start with a positive amount and
 * no password sends the user to PointPassWordActivity instead. Every navigation goes through
 * startActivityAndFinish, which reuses one shared intent field, so flags set on it ride along.
 * Each balance shown is also written to SharedPreferences.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import cn.net.fennonix.flight.method.MyCenterInfo;
import cn.net.fennonix.flight.net.HttpRequester;
import cn.net.fennonix.flight.net.NetworkTypeUtil;
import cn.net.fennonix.flight.utils.AppHelper;

public class PointManageActivity extends Activity implements OnClickListener {
	HttpRequester serverRequest;
	AppHelper appUtils;
	Intent intent;
	private Intent incomingIntent;
	/**
	 * amount starts as "0", so the transfer click treats a balance that was never loaded as zero.
	 */
	String accountId, amount = "0", pendingAmount, pendingPassword;
	private boolean flagExtra;
	boolean hasPassword;
	private TextView backView;
	private ImageView headImage;
	private TextView nameText;
	private TextView pointText;
	private Button entityTopupButton;
	private Button virtualTopupButton;
	private RelativeLayout makeOverLayout;
	private RelativeLayout transactionLayout;
	private RelativeLayout changePasswordLayout;
	private RelativeLayout forgotPasswordLayout;
	private LinearLayout passwordLayout;
	private MyCenterInfo userInfo;

	/**
	 * For {"amountResponse":{"status":"OK","amount":"120"}} this returns "120". Any other status
	 * returns "0" and toasts the description. If the JSON cannot be parsed before amount is set,
	 * it returns null. The progress dialog is dismissed on every path.
	 */
	String parseAmountResponse(String jsonString) {
		Log.e("strResult", "strResult  = " + jsonString);
		JSONObject jsonObject;
		String amount = null;
		try {
			jsonObject = new JSONObject(jsonString)
					.getJSONObject("amountResponse");
			if (jsonObject.getString("status").equals("OK")) {
				appUtils.dismissProgress();
				amount = jsonObject.getString("amount");
			} else {
				appUtils.dismissProgress();
				amount = "0";
				Toast.makeText(this, jsonObject.getString("description"),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			appUtils.dismissProgress();
			e.printStackTrace();
		}
		return amount;
	}

	private void initServices() {
		appUtils = new AppHelper(this);
		userInfo = new MyCenterInfo(this);
		serverRequest = new HttpRequester(this);
		intent = new Intent();
		incomingIntent = getIntent();
		flagExtra = incomingIntent.getBooleanExtra("flag", false); // 获取intent消息,flag
																	// 值为true或者false
		accountId = appUtils.getUserId();
	}

	/**
	 * Uses the shared intent field, so a flag set earlier (21 or 31) is carried into this launch.
	 * It then finishes this screen.
	 */
	void startActivityAndFinish(Class<?> activityClass) {
		intent.setClass(PointManageActivity.this, activityClass);
		startActivity(intent);
		PointManageActivity.this.finish();
	}

	/**
	 * Returns the server's password_status on OK. It returns "0" both for a non-OK status and for
	 * unparseable JSON, so the caller cannot tell the two apart.
	 */
	final String parsePasswordResponse(String jsonString) {
		JSONObject jsonObject;
		String passwordStatus;
		try {
			jsonObject = new JSONObject(jsonString)
					.getJSONObject("passwordResponse");
			if (jsonObject.getString("status").equals("OK")) {
				appUtils.dismissProgress();
				passwordStatus = jsonObject.getString("password_status");
			} else {
				appUtils.dismissProgress();
				passwordStatus = "0";
				Toast.makeText(this, jsonObject.getString("description"),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			passwordStatus = "0";
			appUtils.dismissProgress();
			e.printStackTrace();
		}
		return passwordStatus;
	}

	private void loadData() {
		// Example: amount "50" with isPasswordStatus false gives 50 > 0 and no password, so the
		// user is redirected to set one. Amount "0", or an existing password, shows the balance
		// instead. amount must be a decimal integer string here.
		if (flagExtra) {
			amount = incomingIntent.getStringExtra("amount");
			hasPassword = incomingIntent
					.getBooleanExtra("isPasswordStatus", false);
			if (Integer.valueOf(amount) > 0 && !hasPassword) {
				// The two paths that open the password screen set different flag values: 21 here
				// and 31 for the change-password row.
				intent.setFlags(21);
				startActivityAndFinish(PointPassWordActivity.class);

			} else {
				initViews();
				showAmount();
			}
		} else {
			appUtils.showProgress("加载中...", true);
			// A network type of -1 starts no query; the progress dialog is dismissed and the
			// no-network string is shown.
			if (-1 != NetworkTypeUtil.getNetworkType(this)) {
				PointQueryTask amountQueryTask = new PointQueryTask(this);
				amountQueryTask.execute();
			} else {
				appUtils.dismissProgress();
				Toast.makeText(PointManageActivity.this,
						getResources().getString(R.string.search_nonet),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initViews() {
		backView = (TextView) findViewById(R.id.card_manage_amount_back);
		headImage = (ImageView) findViewById(R.id.card_manage_amount_personal_head);
		nameText = (TextView) findViewById(R.id.card_manage_amount_personal_name);
		pointText = (TextView) findViewById(R.id.card_manage_amount_point);
		entityTopupButton = (Button) findViewById(R.id.card_manage_amount_entity_topup);
		virtualTopupButton = (Button) findViewById(R.id.card_manage_amount_virtual_topup);
		makeOverLayout = (RelativeLayout) findViewById(R.id.card_manage_amount_make_over);
		transactionLayout = (RelativeLayout) findViewById(R.id.card_manage_amount_transaction_details);
		changePasswordLayout = (RelativeLayout) findViewById(R.id.card_manage_amount_change_password);
		forgotPasswordLayout = (RelativeLayout) findViewById(R.id.card_manage_amount_forgot_password);
		passwordLayout = (LinearLayout) findViewById(R.id.card_manage_amount_point_password);

		// Also binds pointText and passwordLayout, which showAmount writes into.
		nameText.setText(userInfo.getNickname());
		headImage.setBackgroundDrawable(userInfo.getHeadImage());
		backView.setOnClickListener(this);
		entityTopupButton.setOnClickListener(this);
		virtualTopupButton.setOnClickListener(this);
		makeOverLayout.setOnClickListener(this);
		transactionLayout.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
		forgotPasswordLayout.setOnClickListener(this);
	}

	/**
	 * Stores the balance under "amount" in the private my_center_info preferences; commit writes
	 * it synchronously.
	 */
	private void saveAmount(String amount) {
		SharedPreferences.Editor userInfo = getSharedPreferences("my_center_info", Context.MODE_PRIVATE).edit();
		userInfo.putString("amount", amount);
		userInfo.commit();
	}

	/**
	 * Requires initViews to have run, since pointText and passwordLayout are found there.
	 */
	final void showAmount() {
		pointText.setText(appUtils.formatNumber(amount));
		saveAmount(amount);
		// The password rows are shown only when an account password exists.
		if (hasPassword) {
			passwordLayout.setVisibility(View.VISIBLE);
		} else {
			passwordLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean returnValue;
		int keyCode;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			keyCode = event.getKeyCode();
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				startActivityAndFinish(MyCenterActivity.class);
				return false;
			}
			returnValue = super.dispatchKeyEvent(event);
		} else {
			returnValue = super.dispatchKeyEvent(event);
		}
		return returnValue;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_manage_amount_back:
			startActivityAndFinish(MyCenterActivity.class);
			break;
		case R.id.card_manage_amount_entity_topup:
			startActivityAndFinish(EntityCardActivity.class);
			break;
		case R.id.card_manage_amount_virtual_topup:
			startActivityAndFinish(VirtualCardActivity.class);
			break;
		case R.id.card_manage_amount_make_over:
			// Example: amount "0" shows the zero-points toast, and "30" opens the transfer screen.
			// An exception from converting amount is caught here and shown as a toast instead of
			// crashing.
			try {
				if (Integer.valueOf(amount) > 0) {
					startActivityAndFinish(PointMakeOverActivity.class);
				} else {
					Toast.makeText(PointManageActivity.this,
							"您当前的积分数为0，无法进行积分转让！", Toast.LENGTH_LONG)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				appUtils.dismissProgress();
				Toast.makeText(this, "JSON解析异常！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.card_manage_amount_transaction_details:
			startActivityAndFinish(TransactionRecordActivity.class);
			break;
		case R.id.card_manage_amount_change_password:
			intent.setFlags(31);
			startActivityAndFinish(PointPassWordActivity.class);
			break;
		case R.id.card_manage_amount_forgot_password:
			// Passes the shared intent to dialPhone for the support call.
			appUtils.dialPhone(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_manage_amount);
		// initServices must come first because loadData reads flagExtra, incomingIntent and
		// appUtils. initViews runs again afterwards whichever branch loadData took.
		initServices();
		loadData();
		initViews();
	}

}
