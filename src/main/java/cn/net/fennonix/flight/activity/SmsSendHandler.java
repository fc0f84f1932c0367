/*
 * Dispatches the SMS send screen's message codes: 1 starts sendRunnable on a new thread, 3 starts
 * retryRunnable, and 2 dismisses the progress dialog if showing and then shows the success dialog.
 * Other codes are ignored.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;

class SmsSendHandler extends Handler {
	final SmsSendMessageActivity activity;

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds this
	 * object.
	 */
	SmsSendHandler(SmsSendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			new Thread(activity.sendRunnable).start();
			break;
		case 2:
			if (activity.progressHelper.isDialogShowing()) {
				activity.progressHelper.dismiss();
			}
			activity.showSuccessDialog();
			break;
		case 3:
			new Thread(activity.retryRunnable).start();
			break;
		default:
			break;
		}
	}
}
