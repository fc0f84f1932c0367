/*
 * Runs on a worker thread and prepares the push client token. It first saves the local icon and
 * user info; the user info is saved only if the activity is not finishing. It then waits two
 * seconds and checks once a second, while toggleFlag holds, for the bound pushListener. When the
 * listener is there, it registers pushAppKey, stores the token and a false flag in the "toggle"
 * preferences, and leaves the loop. It always ends by sending message 1 to mainHandler.
 */
package cn.net.fennonix.flight.activity;

import android.content.Context;
import android.os.RemoteException;

/**
 *@category 接收客户端Token Runnable
 */
class ClientTokenPoller implements Runnable {
	private final MainMenuGroupActivity activity;

	ClientTokenPoller(MainMenuGroupActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// 保存本地头像副本
		activity.saveIconIfMissing();
		// 抓取本地用户信息
		activity.loadUserInfo();
		// 用户信息保存本地
		if (!activity.finishing) {
			activity.saveUserInfo();
		}

		try {
			Thread.sleep(2000);

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		String clientToken = null;
		// A RemoteException leaves toggleFlag true, so the next one-second pass tries again. If
		// toggleFlag is already false on entry, no token is fetched at all.
		while (activity.toggleFlag) {
			try {

				Thread.sleep(1000);
				if (activity.pushListener != null) {
					activity.pushListener.registerApp(activity.pushAppKey);
					clientToken = activity.pushListener.getClientToken();
					// 存入sharedpreferences
					activity.toggleFlag = false;
					activity.togglePrefs =
							activity.getSharedPreferences("toggle", Context.MODE_PRIVATE);
					activity.prefsEditor =
							activity.togglePrefs.edit();
					activity.prefsEditor.putBoolean("boolflag",
							activity.toggleFlag);
					activity.prefsEditor.putString("ClientToken",
							clientToken);
					activity.prefsEditor.commit();

				}

			} catch (InterruptedException e) {
				e.printStackTrace();

			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
		activity.mainHandler.sendEmptyMessage(1);
	}

}
