/*
 * Handler for the transfer detail screen. Code 1 dismisses the progress indicator through
 * appUtils. Code 4 shows a long toast that uses msg.obj as its text when present, which is how a
 * server description reaches the user, and falls back to the generic network error otherwise.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;

import cn.net.fennonix.flight.utils.ToastUtil;

class PointMakeOverDetailHandler extends Handler {

	final PointMakeOverDetailActivity activity;
	
	PointMakeOverDetailHandler(PointMakeOverDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.appUtils.dismissProgress();
			break;
		case 4:
			// 提示网络连接有问题，服务器拒绝时提示其原因
			ToastUtil.showLongMessage(activity, msg.obj != null ? (String) msg.obj : "网络连接错误，请检查网络连接。。。。。。");
			break;
		}
	}

}
