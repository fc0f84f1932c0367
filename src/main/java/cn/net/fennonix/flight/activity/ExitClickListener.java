/*
 * Forwards a click from any dialog button to handleDialogDismiss with the activity's current
 * message; dialog and which are ignored.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

/**
 *@category 对话框消息处理
 */
class ExitClickListener implements DialogInterface.OnClickListener {
	private final MainMenuGroupActivity activity;

	ExitClickListener(MainMenuGroupActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.handleDialogDismiss(activity.message);
	}

}
