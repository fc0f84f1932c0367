/*
 * Calls activity.activateRequest with checkNum as read when run executes, not when the task is
 * built.
 */
package cn.net.fennonix.flight.activity;

class ActivationRetryTask implements Runnable {
	final UsersActivationActivity activity;

	ActivationRetryTask(UsersActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.activateRequest(activity.checkNum);
		
	}
}
