/*
 * Routes message codes from the activation screen's worker tasks to UI-thread methods of
 * UsersActivationActivity, e.g. 7 from ActivationCountdownRunnable and 8 from SmsCodeReceiverTask.
 * Codes 4 and 6 share handleResponse but pass the stored captcha or verify-code response. Unlisted
 * codes fall through to the Handler default.
 */
package cn.net.fennonix.flight.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

class UsersActivationHandler extends Handler {
	final UsersActivationActivity activity;

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds this
	 * object.
	 */
	UsersActivationHandler(UsersActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.handleCaptchaFailure();
			break;
		case 2:
			activity.handleActivateResponse();
			break;
		case 3:
			activity.progressHelper.showTimeoutToast(activity);
			break;
		case 4:
			activity.handleResponse(activity.captchaResponse);
			break;
		case 5:
			activity.handleActivateError();
			break;
		case 6:
			activity.handleResponse(activity.verifyCodeResponse);
			break;
		case 7:
			// 倒计时事件
			if (activity.countdownSeconds == 0) {
				activity.againGetCodeView.setClickable(true);

				activity.againGetCodeView
						.setTextColor(Color.parseColor("#006699"));
				activity.againGetCodeView.setText("重新获取激活码");
			} else {
				activity.againGetCodeView
						.setText("(" + activity.countdownSeconds
								+ ")" + "重新获取激活码");
			}
			break;
		case 8:
			activity.showPhoneInfo();
			break;
		case 9:
			activity.handleCheckCodeResponse();
			break;
		case 10:
			activity.handleVerifyCode();
			break;
		case 11:
			activity.progressHelper.dismiss();
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
