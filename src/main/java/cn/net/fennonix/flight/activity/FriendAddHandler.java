/*
 * Handles the result codes of the add-passenger request on the handler's thread. Each code from 1
 * to 6 dismisses loadingHelper, and codes 2 to 6 also show an error toast.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// 保存新增乘客信息的Handler
class FriendAddHandler extends Handler {
	final MyFriendsAddActivity activity;

	FriendAddHandler(MyFriendsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 1 only hides the loading view; this handler does no navigation and shows no message
		// for it.
		case 1:
			activity.loadingHelper.dismiss();
			break;
		case 2:
			activity.loadingHelper.dismiss();
			Toast.makeText(activity, "JSON解析异常", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			activity.loadingHelper.dismiss();
			Toast.makeText(activity, "畸形的URL异常", Toast.LENGTH_SHORT).show();
			break;
		case 4: {
			activity.loadingHelper.dismiss();
			Toast.makeText(activity, "协议异常", Toast.LENGTH_SHORT).show();
			break;
		}
		case 5:
			activity.loadingHelper.dismiss();
			Toast.makeText(activity, "返回错误", Toast.LENGTH_SHORT).show();
			break;
		case 6:
			activity.loadingHelper.dismiss();
			Toast.makeText(activity, "添加失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
};
