/*
 * Background countdown for the resend-code control: it decrements activity.countdownSeconds once a
 * second and posts message 7, which UsersActivationHandler turns into the countdown label.
 */
package cn.net.fennonix.flight.activity;

class ActivationCountdownRunnable implements Runnable {
	final UsersActivationActivity activity;

	ActivationCountdownRunnable(UsersActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.countdownSeconds > 0 && activity.countingDown) {
			activity.countdownSeconds--;
			activity.handler.sendEmptyMessage(7);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Restores the 60-second start value whether the loop ended at zero or because
		// countingDown was cleared.
		activity.countdownSeconds = 60;
	}
}
