package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

/**
 *@category 退出提示框cancel响应
 */
class DismissDialogListener implements
		android.content.DialogInterface.OnClickListener {
	private final MainMenuActivity activity;

	DismissDialogListener(MainMenuActivity activity) {
		this.activity = activity;
	}

	/**
	 * Always dismisses activity.dialog, whichever dialog delivered the click.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.dialog.dismiss();
	}

}
