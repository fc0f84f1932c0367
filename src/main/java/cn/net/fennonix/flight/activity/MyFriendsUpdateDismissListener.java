/*
 * Button handler that closes the clicked dialog and nothing else, so the activity's fields and
 * screen stay as they were.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

class MyFriendsUpdateDismissListener implements DialogInterface.OnClickListener {
	final MyFriendsUpdateActivity activity;

	MyFriendsUpdateDismissListener(MyFriendsUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
