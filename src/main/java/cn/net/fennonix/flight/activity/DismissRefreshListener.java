/*
 * Dialog button handler that first dismisses the dialog and then calls submitInfo on the profile
 * edit activity.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

// 关闭对话框并提交资料的监听器
class DismissRefreshListener implements DialogInterface.OnClickListener {
	final MyCenterEditActivity activity;

	DismissRefreshListener(MyCenterEditActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.submitInfo();
	}
}
