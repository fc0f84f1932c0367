/*
 * Handler for the payment success screen that turns message codes into toasts on the thread that
 * owns the handler. Codes 2 and 3 both show the order-detail failure string; 5, 6, 9 and 10 show
 * the unknown error, connect timeout, return timeout and IO error messages. Any other code is
 * ignored.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;

import cn.net.fennonix.flight.R;
import cn.net.fennonix.flight.utils.ToastUtil;

class PaySuccessHandler extends Handler {

	final PaySuccessActivity activity;
	
	PaySuccessHandler(PaySuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 2:
			ToastUtil.showToast(activity, R.string.get_order_detail_fail);
			break;
		case 3:
			ToastUtil.showToast(activity, R.string.get_order_detail_fail);
			break;
		case 5:
			ToastUtil.showUnknownError(activity.getApplicationContext());
			break;
		case 6:
			ToastUtil.showConnectTimeout(activity.getApplicationContext());
			break;
		case 9:
			ToastUtil.showReturnTimeout(activity.getApplicationContext());
			break;
		case 10:
			ToastUtil.showIoError(activity.getApplicationContext());
			break;
		}
	}

}
