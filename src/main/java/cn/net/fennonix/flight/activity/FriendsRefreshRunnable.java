/*
 * Wraps activity.fetchContacts in a Runnable; it runs on whichever thread executes it.
 */
package cn.net.fennonix.flight.activity;

// 加载通讯录的Runnable
class FriendsRefreshRunnable implements Runnable {
	final MyFriendsActivity activity;

	FriendsRefreshRunnable(MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fetchContacts();
	}
}
