/*
 * Negative-button handler that only closes the clicked dialog; no activity state changes and no
 * task starts.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

class MyFriendsUpdateCancelListener implements DialogInterface.OnClickListener {
	final MyFriendsUpdateActivity activity;

	MyFriendsUpdateCancelListener(MyFriendsUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
