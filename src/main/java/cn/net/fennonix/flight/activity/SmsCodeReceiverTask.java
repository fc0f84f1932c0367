/*
 * Drives the SMS path of activation: it requests a check code, handles the captcha reply and, only
 * if captchaOk, polls once a second until SmsInboxObserver clears the static enabled flag or
 * resetCounter passes 15. A code found in pendingCode is compared with captchaCode; a match calls
 * activateRequest, anything else posts 8, which UsersActivationHandler maps to showPhoneInfo.
 * requestVerifyCode and buildDownloadUrl then run on every captchaOk path.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;

class SmsCodeReceiverTask implements Runnable {
	final UsersActivationActivity activity;

	SmsCodeReceiverTask(UsersActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestCheckCode(1);
		activity.handleCaptchaResponse();
		Log.i("flageerror", activity.captchaOk + "");
		if (activity.captchaOk) {
			// enabled, resetCounter and pendingCode are static and written by SmsInboxObserver;
			// starting from 0 this loop sleeps at most 16 times before resetCounter reaches 16.
			while (UsersActivationActivity.enabled
					&& UsersActivationActivity.resetCounter <= 15) {
				UsersActivationActivity.resetCounter++;
				Log.i("time", UsersActivationActivity.resetCounter + "");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
			Log.i("time", UsersActivationActivity.resetCounter + "");
			// Only when the observer cleared enabled before the counter went past 15 is the
			// received text examined; a timeout goes straight to message 8.
			if (!UsersActivationActivity.enabled
					&& UsersActivationActivity.resetCounter <= 15) {
				// take six consecutive digits from the received SMS as the code
				int digitalCounter = 0;
				// A run longer than six digits keeps its first six, because the counter passes 6
				// without a new slice; e.g. "abc1234567" yields "123456". A later six-digit run
				// after a non-digit overwrites it.
				for (int i = 0; i < UsersActivationActivity.pendingCode
						.length(); i++) {
					if (activity.isNumeric(UsersActivationActivity.pendingCode
							.substring(i, i + 1))) {
						digitalCounter++;
					} else {
						digitalCounter = 0;
					}
					if (digitalCounter == 6) {
						activity.description = UsersActivationActivity.pendingCode
								.substring(i - 5, i + 1);
					}
				}
				// With no six-digit run, a fixed placeholder is used so the equals below has a
				// non-null, non-empty value.
				if (activity.description == null
						|| activity.description.equals("")) {
					activity.description = "checkNum";
				}
				if (activity.description.equals(activity.captchaCode)) {
					activity.activateRequest(activity.captchaCode);
				} else {
					activity.handler.sendEmptyMessage(8);
				}
			} else {
				activity.handler.sendEmptyMessage(8);
			}
			activity.requestVerifyCode();
			activity.buildDownloadUrl();
		}
	}
}
