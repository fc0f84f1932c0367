/*
 * Wraps activity.postContactRequest in a Runnable; it runs on whichever thread executes it.
 */
package cn.net.fennonix.flight.activity;

// 保存新增乘客信息的Runnable
class FriendAddRunnable implements Runnable {
	final MyFriendsAddActivity activity;

	FriendAddRunnable(MyFriendsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.postContactRequest();
	}
}
