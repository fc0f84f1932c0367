/*
 * Handler for the transfer confirmation screen that maps message codes to UI actions: 0 shows
 * transfer failed, 1 dismisses progress, 4 shows a network error, 5 shows the text in msg.obj and
 * 6 shows transfer succeeded.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.net.fennonix.flight.utils.ToastUtil;

class PointMakeOverEnsureHandler extends Handler {

	final PointMakeOverEnsureActivity activity;
	
	PointMakeOverEnsureHandler(PointMakeOverEnsureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			ToastUtil.showLongMessage(activity, "转让失败");
			break;
		case 1:
			activity.appUtils.dismissProgress();
			break;
		case 4:
			// 提示网络连接有问题
			ToastUtil.showLongMessage(activity, "网络连接错误，请检查网络连接。。。。。。");
			break;
		case 5:
			// The cast requires obj to be a String or null. The toast below uses concatenation, so
			// a null obj shows as "null".
			String strInfo = (String)msg.obj;
			Log.i("msg.obj", "msg.obj=" +msg.obj);
			Log.i("msg.obj", "msg.obj=" +strInfo);
			ToastUtil.showLongMessage(activity, msg.obj+"");
			break;
		case 6:
			ToastUtil.showLongMessage(activity, "转让成功");
			break;
		}
	}

}
