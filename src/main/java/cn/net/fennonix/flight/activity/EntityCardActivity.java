package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import cn.net.fennonix.flight.net.HttpRequester;
import cn.net.fennonix.flight.net.JsonRequestBuilder;
import cn.net.fennonix.flight.net.NetworkTypeUtil;
import cn.net.fennonix.flight.utils.AppHelper;
import cn.net.fennonix.flight.utils.LoadingDialogHelper;

/**
 * 号卡充值：输入实体积分卡的卡号和密码，充值到当前用户的积分账户。
 */
public class EntityCardActivity extends Activity implements View.OnClickListener {
	LoadingDialogHelper cardUtils = new LoadingDialogHelper();
	Intent intent;
	String errorDescription;// 服务器返回的错误信息
	String token;// 用户ID
	String cardNumber;
	String password;
	private HttpRequester requestSender;
	private JsonRequestBuilder serverClient;
	private EditText cardNumberInput;
	private EditText passwordInput;

	private Handler handler = new EntityCardHandler(this);

	/**
	 * 充值请求(后台线程)：成功(1)前先刷新余额，服务器拒绝(2)时保存错误描述，其它失败(3)。
	 */
	final void charge(String token, String cardNumber, String password) {
		try {
			String strResult = requestSender.httpPost(
					"http://b2b.flight.example/card/WebServices/CardService/charge/" + token,
					serverClient.buildChargeJson(cardNumber, password));
			JSONObject object = new JSONObject(strResult).getJSONObject("responseBody");
			if ("OK".equals(object.getString("status"))) {
				VirtualCardActivity.queryBalance(this);
				handler.sendEmptyMessage(1);
			} else {
				errorDescription = object.getString("description");
				handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3);
		}
	}

	private void submit() {
		cardNumber = cardNumberInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		if (cardNumber.length() == 0) {
			Toast.makeText(this, "请输入卡号", Toast.LENGTH_SHORT).show();
		} else if (password.length() == 0) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (-1 == NetworkTypeUtil.getNetworkType(this)) {
			Toast.makeText(this, getResources().getString(R.string.search_nonet),
					Toast.LENGTH_SHORT).show();
		} else {
			cardUtils.show(this);
			new Thread(new EntityCardRefreshTask(this)).start();
		}
	}

	private void goBack() {
		intent.setClass(this, PointManageActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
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
		case R.id.card_manage_amount_entity_back:
			goBack();
			break;
		case R.id.card_manage_amount_entity_ensure:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_manage_amount_entity);
		intent = new Intent();
		requestSender = new HttpRequester(this);
		serverClient = new JsonRequestBuilder();
		token = new AppHelper(this).getUserId();
		cardNumberInput = (EditText) findViewById(R.id.card_manage_amount_entity_cardnumber);
		passwordInput = (EditText) findViewById(R.id.card_manage_amount_entity_password);
		findViewById(R.id.card_manage_amount_entity_back).setOnClickListener(this);
		findViewById(R.id.card_manage_amount_entity_ensure).setOnClickListener(this);
	}
}
