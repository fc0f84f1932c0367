/*
 * Fetches the server time and then the user's subscription list, and reports the outcome to
 * mainMenuHandler as a message code. Success sends 1 if the progress dialog is still showing and 5
 * if it is not. Connect timeout sends 2, socket timeout sends 3 and other IO errors send 4.
 */
package cn.net.fennonix.flight.activity;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import cn.net.fennonix.flight.net.WebServiceClient;

/**
 *@category 联网取主页菜单
 */
class MainMenuServerLoader implements Runnable {
	private final MainMenuActivity activity;

	MainMenuServerLoader(MainMenuActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs off the UI thread. Results and failures are reported to mainMenuHandler as message codes.
	 */
	public void run() {
		try {
			activity.dateResponse = WebServiceClient.getServerTime();
			// If getServerTime throws, the subscription list is not requested and
			// subscribeResponse keeps its earlier value.
			activity.subscribeResponse = WebServiceClient
					.getSubscribeByUserId(activity.userId);// 订阅列表
			// A dialog that is no longer showing leads to code 5, which only dismisses, so the
			// fetched subscriptions are then not processed.
			if (activity.progressHelper.dialog.isShowing()) {
				activity.mainMenuHandler.sendEmptyMessage(1);
			} else {
				activity.mainMenuHandler.sendEmptyMessage(5);
			}

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			activity.mainMenuHandler.sendEmptyMessage(2);

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			activity.mainMenuHandler.sendEmptyMessage(3);
		} catch (IOException e) {
			e.printStackTrace();
			activity.mainMenuHandler.sendEmptyMessage(4);
		} finally {
			// The finally block dismisses the dialog on every path, so the handler's own dismiss
			// may run a second time.
			activity.progressHelper.dismiss();
		}
	}

}
