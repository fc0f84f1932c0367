/*
 * Wraps a call to the card activity's refreshBalance so it can run on another thread.
 */
package cn.net.fennonix.flight.activity;

class CardRefreshRunnable implements Runnable {

	final VirtualCardActivity activity;

	CardRefreshRunnable(VirtualCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshBalance();

	}
}
