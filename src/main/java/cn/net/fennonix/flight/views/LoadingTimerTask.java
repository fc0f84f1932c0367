/*
 * Timer task that, on each run on the Timer thread, sends a message with what = 1 to the owning
 * LoadingDialog's handler.
 */
package cn.net.fennonix.flight.views;

import android.os.Message;

import java.util.TimerTask;

class LoadingTimerTask extends TimerTask {
	
	final LoadingDialog dialog;

	LoadingTimerTask(LoadingDialog loadingDialog) {
		super();
		this.dialog = loadingDialog;
	}

	@Override
	public void run() {
		Message message = new Message();// 发送消息到主线程
		message.what = 1;
		dialog.handler.sendMessage(message);
	}

}
