/*
 * Worker body that sends the first message by the static sendType: 1 pairs writeContent with
 * writeNumber, 2 pairs contentUrl with phoneNumber, other values send nothing. No completion
 * message is posted here.
 */
package cn.net.fennonix.flight.activity;

import android.os.Looper;

class SmsSendFirstThread implements Runnable {
	final SmsSendMessageActivity activity;

	SmsSendFirstThread(SmsSendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Gives this worker thread a looper; Looper.loop below blocks afterwards, so the thread
		// does not end on its own.
		Looper.prepare();
		if (SmsSendMessageActivity.sendType == 1) {
			activity.sendMessages(SmsSendMessageActivity.writeContent,
					SmsSendMessageActivity.writeNumber);
		} else if (SmsSendMessageActivity.sendType == 2) {
			activity.sendMessages(SmsSendMessageActivity.contentUrl,
					SmsSendMessageActivity.phoneNumber);
		}
		Looper.loop();
	}
}
