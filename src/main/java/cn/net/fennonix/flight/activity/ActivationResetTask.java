/*
 * Runs three activity calls in fixed order on whatever thread executes it: requestCheckCode with
 * argument 9, then requestVerifyCode, then buildDownloadUrl.
 */
package cn.net.fennonix.flight.activity;

class ActivationResetTask implements Runnable {
	final UsersActivationActivity activity;

	ActivationResetTask(UsersActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestCheckCode(9);
		activity.requestVerifyCode();
		activity.buildDownloadUrl();
	}
}
