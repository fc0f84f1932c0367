package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.ResultChecker;

import cn.net.fennonix.flight.utils.AppConfig;

/**
 * 订票页的支付宝支付结果：what 为 1，obj 为 "resultStatus={9000};memo=...;result=..."。
 * 9000 进入支付成功页，其他状态提示支付失败。
 */
class FlightPayAlipayHandler extends Handler {
	final FlightPayActivity activity;

	FlightPayAlipayHandler(FlightPayActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.dismissAlipayDialog();
			String strRet = (String) msg.obj;
			Log.i("aliPay", strRet);
			try {
				// 状态码在 "resultStatus={" 与 "};memo=" 之间
				String tradeStatus = "resultStatus={";
				int imemoStart = strRet.indexOf("resultStatus=") + tradeStatus.length();
				int imemoEnd = strRet.indexOf("};memo=");
				tradeStatus = strRet.substring(imemoStart, imemoEnd);
				if (new ResultChecker(strRet).a() == 1) {
					Toast.makeText(activity, "您的订单信息已被非法篡改", Toast.LENGTH_SHORT).show();
				} else if (tradeStatus.equals("9000")) {
					AppConfig.requestInProgress = false;
					activity.intent.setClass(activity, PaySuccessActivity.class);
					activity.intent.setFlags(AppConfig.payStatusFlag2);
					activity.jumpToPaySuccess();
				} else {
					Toast.makeText(activity, "支付失败(" + tradeStatus + ")", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, strRet, Toast.LENGTH_LONG).show();
			}
		}
		super.handleMessage(msg);
	}
}
