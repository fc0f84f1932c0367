package cn.net.fennonix.flight.views;

import android.os.Handler;
import android.os.Message;

/**
 * LoadingDialog的消息处理：计时器每次发来消息1，就在主线程刷新Loading内容
 */
class LoadingHandler extends Handler {
	final LoadingDialog dialog;

	LoadingHandler(LoadingDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			dialog.updateLoadingText();
		}
		super.handleMessage(msg);
	}
}
