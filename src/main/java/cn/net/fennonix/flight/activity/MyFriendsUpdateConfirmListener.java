/*
 * Confirmation handler: it closes the dialog, shows the loading indicator, then runs deleteTask on
 * a new thread so the click returns at once.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

class MyFriendsUpdateConfirmListener implements DialogInterface.OnClickListener {
	final MyFriendsUpdateActivity activity;

	MyFriendsUpdateConfirmListener(MyFriendsUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.loadingHelper.show(activity);
		new Thread(activity.deleteTask).start();
	}
}
