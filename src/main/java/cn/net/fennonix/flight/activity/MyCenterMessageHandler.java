/*
 * Reports the outcome of a visibility switch, and every case hides the loading view first. Codes 1
 * and 4 toast visible or not visible to fellow passengers, code 2 reports a client protocol error
 * and code 3 only hides the loading view.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 *@category 消息处理
 */
class MyCenterMessageHandler extends Handler {
	private final MyCenterActivity activity;

	MyCenterMessageHandler(MyCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.hideLoading();
				Toast.makeText(activity, "对同机人可见", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				activity.hideLoading();
				Toast.makeText(activity, "客户机协议异常", Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				activity.hideLoading();
				break;
			case 4:
				activity.hideLoading();
				Toast.makeText(activity, "对同机人不可见", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
		}
	}
}
