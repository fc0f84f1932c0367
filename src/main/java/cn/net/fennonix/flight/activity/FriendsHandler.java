/*
 * Reacts on the handler's thread to the contact-list load. Every code from 1 to 5 dismisses
 * activity.loader, code 4 then calls refreshList, and codes 1, 3 and 5 show error toasts.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// 获取通讯录列表的Handler
class FriendsHandler extends Handler {
	final MyFriendsActivity activity;

	FriendsHandler(MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			activity.loader.dismiss();
			Toast.makeText(activity, "客户机协议异常", Toast.LENGTH_SHORT).show();
			break;
		}
		case 2: {
			// Code 2 closes the loader with no message and no refresh.
			activity.loader.dismiss();

			break;
		}
		case 3: {
			activity.loader.dismiss();
			Toast.makeText(activity, "JSON解析异常", Toast.LENGTH_SHORT).show();
			break;
		}
		case 4: {
			// 收到了成功消息
			activity.loader.dismiss();
			activity.refreshList();
			break;
		}
		case 5: {
			activity.loader.dismiss();
			Toast.makeText(activity, "返回错误", Toast.LENGTH_SHORT).show();
			break;
		}
		}
	}
}
