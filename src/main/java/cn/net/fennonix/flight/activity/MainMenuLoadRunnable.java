/*
 * Runs loadMemberInfo off the UI thread and reports a connection timeout to messageHandler as code
 * 2.
 */
package cn.net.fennonix.flight.activity;

import org.apache.http.conn.ConnectTimeoutException;

/**
 *@category 取主页菜单线程
 */
class MainMenuLoadRunnable implements Runnable {
	private final MainMenuActivity activity;

	MainMenuLoadRunnable(MainMenuActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			activity.loadMemberInfo();
		} catch (ConnectTimeoutException e1) {
			e1.printStackTrace();
			// Only a ConnectTimeoutException is caught here, so it is the one failure that reaches
			// messageHandler.
			activity.messageHandler.sendEmptyMessage(2);
		}

	}

}
