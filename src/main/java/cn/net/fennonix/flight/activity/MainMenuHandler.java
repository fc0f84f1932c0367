/*
 * Handles the replies from MainMenuServerLoader, and every code first dismisses the progress
 * dialog. Code 1 goes on to process the fetched subscriptions. Codes 2, 3 and 4 toast a connect
 * timeout, a response timeout and an unknown error. Code 5 only dismisses the dialog.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 *@category 主菜单handler
 */
class MainMenuHandler extends Handler {
	private final MainMenuActivity activity;

	MainMenuHandler(MainMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.progressHelper.dismiss();
			activity.handleSubscribeQuery();
			break;
		case 2:
			activity.progressHelper.dismiss();
			Toast.makeText(activity, "连接服务器超时", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			activity.progressHelper.dismiss();
			Toast.makeText(activity, "服务器返回数据超时", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			activity.progressHelper.dismiss();
			Toast.makeText(activity, "服务器未知异常", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			activity.progressHelper.dismiss();
			break;
		default:
			break;
		}
	}
}
