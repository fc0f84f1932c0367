/*
 * Drives the order query. Code 0 closes orderDialog, shows progress and starts a new thread
 * running orderQueryRunnable, and code 1 just dismisses progress.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;

/**
 *@category 订单查询消息处理
 */
class MyCenterHandler extends Handler {
	private final MyCenterActivity activity;

	MyCenterHandler(MyCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.orderDialog.dismiss();
				activity.progressHelper.show(activity);
				// Each code 0 starts a separate thread, so repeated messages can run queries side
				// by side.
				new Thread(activity.orderQueryRunnable).start();
				break;
			case 1:
				activity.progressHelper.dismiss();
				break;
		}
	}
}
