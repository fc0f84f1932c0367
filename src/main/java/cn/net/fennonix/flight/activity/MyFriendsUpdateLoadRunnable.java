/*
 * Runs updateContact on whichever thread executes it, so the update can run on a worker thread.
 */
package cn.net.fennonix.flight.activity;

class MyFriendsUpdateLoadRunnable implements Runnable {
	final MyFriendsUpdateActivity activity;

	MyFriendsUpdateLoadRunnable(MyFriendsUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateContact();
	}
}
