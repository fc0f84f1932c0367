/*
 * Worker body that sends to the numbers chosen by the static sendType (1 uses writeNumber, 2 uses
 * phoneNumber), then posts message 2, which SmsSendHandler uses to close the progress dialog and
 * show success.
 */
package cn.net.fennonix.flight.activity;

import android.os.Looper;

class SmsSendCallbackTask implements Runnable {
	final SmsSendMessageActivity activity;

	SmsSendCallbackTask(SmsSendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Gives this worker thread a looper; Looper.loop below blocks afterwards, so the thread
		// does not end on its own.
		Looper.prepare();
		if (SmsSendMessageActivity.sendType == 1) {
			activity.sendToSelectedPhones(SmsSendMessageActivity.writeNumber);
		} else if (SmsSendMessageActivity.sendType == 2) {
			activity.sendToSelectedPhones(SmsSendMessageActivity.phoneNumber);
		}
		activity.messageHandler.sendEmptyMessage(2);
		Looper.loop();
	}
}
