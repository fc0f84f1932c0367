/*
 * Passes the activity's current message to handleNoNetworkDialog for any button; dialog and which
 * are ignored.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

/**
 *@category 网络异常对话框消息处理
 */
class RetryClickListener implements DialogInterface.OnClickListener {

	private final MainMenuGroupActivity activity;

	RetryClickListener(MainMenuGroupActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.handleNoNetworkDialog(activity.message);
	}

}
