/*
 * Runs deleteContact on whichever thread executes it, so the call can be started on a worker
 * thread.
 */
package cn.net.fennonix.flight.activity;

class MyFriendsUpdateInitRunnable implements Runnable {
	final MyFriendsUpdateActivity activity;

	MyFriendsUpdateInitRunnable(MyFriendsUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.deleteContact();
	}
}
