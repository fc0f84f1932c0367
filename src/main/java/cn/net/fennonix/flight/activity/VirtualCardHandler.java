/*
 * Dispatches payment-flow messages for the virtual card screen by their what code, reading msg.obj
 * as a result string. Each handled case first dismisses the progress display, then shows a toast,
 * opens the next payment step or opens the success page. Any exception, including a non-String
 * obj, is printed and swallowed.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.BaseHelper;
import com.alipay.ResultChecker;

class VirtualCardHandler extends Handler {
	final VirtualCardActivity activity;

	VirtualCardHandler(VirtualCardActivity virtualCardActivity) {
		this.activity = virtualCardActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			String result = (String) msg.obj;
			Log.d("TAG", String.valueOf(result));
			switch (msg.what) {

			case 1: //支付宝支付结果

				activity.dismissProgress();

				BaseHelper.a("aliPay", result);
				try {
					// The status is the text between "resultStatus={" and "};memo=". For example,
					// resultStatus={9000};memo=... yields 9000. A reply without the "};memo="
					// marker throws, and the user sees the failure toast with the raw result.
					int start = result.indexOf("resultStatus=");
					String status = result.substring(
							("resultStatus={").length() + start,
							result.indexOf("};memo="));

					// When the checker's a() returns 1, the tampering toast is shown and the
					// status is ignored.
					if (new ResultChecker(result).a() == 1) {
						Toast.makeText(activity, "您的订单信息已被非法篡改",
								Toast.LENGTH_SHORT).show();
						break;
					}
					Log.i("状态码:", status);
					// Only status 9000 starts the balance refresh: progress is shown and
					// PayQueryRunnable calls refreshBalance on a new thread. Every other status
					// shows a failure toast.
					if (status.equals("9000")) {
						activity.userSession.showProgress("正在支付", true);
						new Thread(new PayQueryRunnable(this)).start();
						break;
					}
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(activity, "支付失败" + result,
							Toast.LENGTH_SHORT).show();
				}

				break;
			case 101:  //支付宝快捷支付
				
				activity.userSession.dismissProgress();

				activity.aliPay2(result);
				
				break;
			case 108:
				
				activity.userSession.dismissProgress();
				
				activity.openSucceedPage(); //显示支付成功页面
				
				break;
			case 107:
				
				activity.userSession.dismissProgress();
				//订单号
				Log.i("tradeNo", activity.tradeNo);
				
				activity.startUmpay(activity.tradeNo, 1);
				
				break;
			case 102:
				
				activity.userSession.dismissProgress();
				
				Toast.makeText(activity, result,
						Toast.LENGTH_SHORT).show();
				
				break;
				
			case 103:
				
				activity.userSession.dismissProgress();
				
				Toast.makeText(activity, result,
						Toast.LENGTH_SHORT).show();
				
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
