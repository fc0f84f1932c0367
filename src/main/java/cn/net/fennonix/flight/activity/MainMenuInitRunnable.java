/*
 * Loads local data and then starts the server thread, in that order, so local data is in place
 * before the server fetch begins.
 */
package cn.net.fennonix.flight.activity;

/**
 *@category 菜单初始化线程
 */
class MainMenuInitRunnable implements Runnable {
	private final MainMenuActivity activity;

	MainMenuInitRunnable(MainMenuActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loadLocalData();
		activity.startServerThread();
	}

}
