/*
 * Gives a background thread its own Looper so that netHelper.connect() runs with a message queue;
 * Looper.loop() then blocks and keeps the thread alive.
 */
package cn.net.fennonix.flight.activity;

import android.os.Looper;

/**
 *@category netHelper启动线程
 */
class MainMenuGroupLooperThread extends Thread {
	private final MainMenuGroupActivity activity;

	MainMenuGroupLooperThread(MainMenuGroupActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Looper.prepare();// 创建消息队列，与Looper.loop配合使用
		activity.netHelper.connect();
		Looper.loop();
	}
}
