/*
 * Dialog button handler for the profile edit screen: it dismisses the dialog, opens
 * MyCenterActivity and finishes the edit activity.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;
import android.content.Intent;

// 返回个人中心的监听器
class BackToCenterListener implements DialogInterface.OnClickListener {
	final MyCenterEditActivity activity;


	BackToCenterListener(MyCenterEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 返回个人中心
		Intent intent = new Intent(activity,
				MyCenterActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
