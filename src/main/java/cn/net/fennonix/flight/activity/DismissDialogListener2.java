/*
 * Dialog button handler that only dismisses the dialog it was clicked in and leaves the
 * add-passenger screen open.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

// 关闭对话框的监听器
class DismissDialogListener2 implements DialogInterface.OnClickListener {
	final MyFriendsAddActivity activity;

	DismissDialogListener2(MyFriendsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
