/*
 * Handler for the point transfer screen. Code 1 dismisses progress, code 2 opens the non-member
 * dialog through showNoticeDialog, which PointTransferThread sends when the server returns code
 * 04501, and code 4 shows a network error toast.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;

import cn.net.fennonix.flight.utils.ToastUtil;

class PointMakeOverHandler extends Handler {

	final PointMakeOverActivity activity;
	
	PointMakeOverHandler(PointMakeOverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.appUtils.dismissProgress();
			break;
		case 2:
			// 非会员提示对话框
			activity.showNoticeDialog();
			break;
		case 4:
			// 提示网络连接有问题
			ToastUtil.showLongMessage(activity, "网络连接错误，请检查网络连接。。。。。。");
			break;
		}
	}

}
