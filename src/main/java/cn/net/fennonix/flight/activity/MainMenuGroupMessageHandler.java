/*
 * Dispatches group-level messages on the handler's thread. Code 2 starts a fresh thread running
 * reconnectTask and code 3 finishes the activity. Code 6 shows a server-timeout dialog unless the
 * activity is finishing, and other codes go to the base Handler.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;

/**
 * 
 *@category 消息处理handler
 */

class MainMenuGroupMessageHandler extends Handler {

	private final MainMenuGroupActivity activity;

	MainMenuGroupMessageHandler(MainMenuGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
			case 2:
				// Each code 2 creates a new Thread and overwrites activity.thread, so the
				// reference always points at the latest reconnect attempt.
				activity.thread = new Thread(activity.reconnectTask);
				activity.thread.start();
				break;
			case 3:
				activity.finish();
				break;
			case 6:
				if (!activity.finishing) {
					activity.showDialog("服务器解析超时", "击确定退出结伴儿", "确定",
							"取消");
				}
				break;
			default:
				super.handleMessage(msg);
				break;
		}
	}

}
