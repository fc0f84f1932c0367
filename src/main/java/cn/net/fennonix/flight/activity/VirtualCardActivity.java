package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.AliUtil;
import com.alipay.BaseHelper;
import com.alipay.MobileSecurePayHelper;
import com.alipay.MobileSecurePayer;
import com.umpay.creditcard.android.UmpayActivity;

import java.net.URLEncoder;

import org.json.JSONObject;

import cn.net.fennonix.flight.method.MyCenterInfo;
import cn.net.fennonix.flight.net.HttpRequester;
import cn.net.fennonix.flight.net.JsonRequestBuilder;
import cn.net.fennonix.flight.net.NetworkTypeUtil;
import cn.net.fennonix.flight.utils.AppHelper;

/**
 * 在线充值：购买平台积分卡，用支付宝(pay_type "1")或联动优势信用卡(pay_type "2")付款，付款成功后刷新余额并显示充值成功页面。
 */
public class VirtualCardActivity extends Activity implements View.OnClickListener {
	AppHelper userSession;
	private HttpRequester requestSender;
	private JsonRequestBuilder serverClient;
	private String userId;
	private String amount;// 充值金额
	String tradeNo;// 联动优势交易号
	private ProgressDialog alipayDialog;
	private Intent intent;
	private EditText amountInput;

	Handler handler = new VirtualCardHandler(this);

	/**
	 * 查询积分余额，状态为 OK 时写入 my_center_info 的 amount。须在后台线程调用。
	 */
	static void queryBalance(Context context) {
		AppHelper helper = new AppHelper(context);
		String strResult = helper.getAmount(helper.getUserId(), new HttpRequester(context));
		try {
			JSONObject object = new JSONObject(strResult).getJSONObject("amountResponse");
			if ("OK".equals(object.getString("status"))) {
				SharedPreferences.Editor editor = context.getSharedPreferences(
						"my_center_info", Context.MODE_PRIVATE).edit();
				editor.putString("amount", object.getString("amount"));
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向服务器下单购买积分卡(后台线程)。支付宝返回待签名的订单信息(101)，联动优势返回交易号(107)，失败时返回描述(102/103)。
	 */
	final void requestCharge(String payType) {
		Message msg = new Message();
		try {
			String strRequest = serverClient.buildPlatformCardPayJson(userId, amount, payType);
			String strResult = requestSender.httpPost(
					"http://b2b.flight.example/card/WebServices/CardService/buyPlatformCard/" + userId,
					strRequest);
			JSONObject object = new JSONObject(strResult).getJSONObject("responseBody");
			if ("OK".equals(object.getString("status"))) {
				if ("1".equals(payType)) {
					msg.what = 101;
					msg.obj = object.getString("order_info");
				} else {
					tradeNo = object.getString("trade_no");
					msg.what = 107;
					msg.obj = tradeNo;
				}
			} else {
				msg.what = 102;
				msg.obj = object.getString("description");
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 103;
			msg.obj = "网络连接错误，请检查网络连接";
		}
		handler.sendMessage(msg);
	}

	/**
	 * 支付宝快捷支付：签名订单信息后交给安全支付服务，结果以 what = 1 回到 handler。
	 */
	final void aliPay2(String orderInfo) {
		if (new MobileSecurePayHelper(this).a()) {
			if (!AliUtil.a()) {
				Toast.makeText(this, "支付失败(配置文件不正确)", Toast.LENGTH_LONG).show();
				return;
			}
			try {
				String signType = AliUtil.b();
				String sign = URLEncoder.encode(AliUtil.a(signType, orderInfo));
				orderInfo += "&sign=" + "\"" + sign + "\"" + "&" + AliUtil.b();
				if (new MobileSecurePayer().a(orderInfo, handler, 1, this)) {
					alipayDialog = BaseHelper.a(this, null, "正在支付", false, true);
				}
			} catch (Exception ex) {
				Toast.makeText(this, "您的订单信息已被非法篡改", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 关闭支付宝等待框
	 */
	final void dismissProgress() {
		if (alipayDialog != null) {
			alipayDialog.dismiss();
			alipayDialog = null;
		}
	}

	/**
	 * 联动优势信用卡支付
	 */
	final void startUmpay(String tradeNo, int payType) {
		intent = new Intent();
		intent.putExtra("tradNo", tradeNo);
		intent.putExtra("payType", payType);
		intent.setClass(this, UmpayActivity.class);
		startActivityForResult(intent, 888);
	}

	/**
	 * 付款成功后刷新余额(后台线程)，然后显示充值成功页面(108)。
	 */
	final void refreshBalance() {
		queryBalance(this);
		Message msg = new Message();
		msg.what = 108;
		msg.obj = "充值成功";
		handler.sendMessage(msg);
	}

	final void openSucceedPage() {
		intent = new Intent();
		intent.setClass(this, VirtualCardSucceedActivity.class);
		intent.putExtra("start", 2);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 888 && resultCode == 88888 && data != null) {
			if ("0000".equals(data.getStringExtra("resultCode"))) {
				userSession.showProgress("正在支付", true);
				new Thread(new CardRefreshRunnable(this)).start();
			} else {
				Toast.makeText(this, data.getStringExtra("resultMessage") + "("
						+ data.getStringExtra("resultCode") + ")", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 充值金额为 1 至 999999 的整数
	 */
	private void pay(Runnable task) {
		amount = amountInput.getText().toString().trim();
		if (!amount.matches("[1-9][0-9]{0,5}")) {
			Toast.makeText(this, "请输入正确的充值金额", Toast.LENGTH_LONG).show();
		} else if (-1 == NetworkTypeUtil.getNetworkType(this)) {
			Toast.makeText(this, getResources().getString(R.string.search_nonet),
					Toast.LENGTH_SHORT).show();
		} else {
			userSession.showProgress("加载中...", true);
			new Thread(task).start();
		}
	}

	private void goBack() {
		intent = new Intent();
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
		case R.id.card_manage_amount_virtual_back:
			goBack();
			break;
		case R.id.card_manage_amount_virtual_alipay:
			pay(new VirtualCardLoadFirstTask(this));
			break;
		case R.id.card_manage_amount_virtual_umpay:
			pay(new VirtualCardLoadSecondTask(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_manage_amount_virtual);
		userSession = new AppHelper(this);
		requestSender = new HttpRequester(this);
		serverClient = new JsonRequestBuilder();
		userId = userSession.getUserId();
		MyCenterInfo userInfo = new MyCenterInfo(this);
		((ImageView) findViewById(R.id.card_manage_amount_virtual_personal_head))
				.setBackgroundDrawable(userInfo.getHeadImage());
		((TextView) findViewById(R.id.card_manage_amount_virtual_personal_name))
				.setText(userInfo.getNickname());
		((TextView) findViewById(R.id.card_manage_amount_virtual_point))
				.setText(userSession.formatNumber(userInfo.getAmount()));
		amountInput = (EditText) findViewById(R.id.card_manage_amount_virtual_amount);
		findViewById(R.id.card_manage_amount_virtual_back).setOnClickListener(this);
		findViewById(R.id.card_manage_amount_virtual_alipay).setOnClickListener(this);
		findViewById(R.id.card_manage_amount_virtual_umpay).setOnClickListener(this);
	}
}
