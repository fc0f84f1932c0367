/*
 * Opens the main menu when message 1 arrives, the message that ClientTokenPoller sends once token
 * polling ends; other codes are ignored.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;

/**
 *@category 延迟显示主界面
 */
class MainMenuGroupHandler extends Handler {
	private final MainMenuGroupActivity activity;

	MainMenuGroupHandler(MainMenuGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.openMainMenu();
			break;
		}
	}
}
