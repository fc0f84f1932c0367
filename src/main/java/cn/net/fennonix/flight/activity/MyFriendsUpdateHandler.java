/*
 * Turns the result code in msg.what into feedback on the contact update screen, on the thread
 * whose Looper this handler uses. Every handled code dismisses the loading indicator, and each
 * code except 1 also shows a short toast built with the activity as its context.
 */
package cn.net.fennonix.flight.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

@SuppressLint("HandlerLeak")
class MyFriendsUpdateHandler extends Handler {
	final MyFriendsUpdateActivity activity;

	MyFriendsUpdateHandler(MyFriendsUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 1 is the only one without a toast. Any code outside 0–7 is ignored and leaves the
		// indicator showing.
		switch (msg.what) {
			case 1:
				activity.loadingHelper.dismiss();
				break;
			// Cases 0 and 2 to 7 differ only in their toast text; a new code needs its own dismiss
			// call, or the indicator stays on screen.
			case 0:
				activity.loadingHelper.dismiss();
				Toast.makeText(activity, "客户机协议异常", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				activity.loadingHelper.dismiss();
				Toast.makeText(activity, "畸形的URL异常", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				activity.loadingHelper.dismiss();
				Toast.makeText(activity, "JSON解析异常", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				activity.loadingHelper.dismiss();
				Toast.makeText(activity, "协议异常", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				activity.loadingHelper.dismiss();
				Toast.makeText(activity, "返回错误", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				activity.loadingHelper.dismiss();
				Toast.makeText(activity, "更新失败", Toast.LENGTH_SHORT).show();
				break;
			case 7:
				activity.loadingHelper.dismiss();
				Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
