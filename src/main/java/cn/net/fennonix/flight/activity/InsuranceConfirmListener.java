/*
 * Confirm button of the zero-insurance warning. It dismisses the warning and the selection dialog,
 * then writes the count stored on the owner's activity into insuranceCountText, for example
 * "保险0份".
 */
package cn.net.fennonix.flight.activity;

import android.app.Dialog;
import android.content.DialogInterface;

// 保险份数确认后的监听器
class InsuranceConfirmListener implements DialogInterface.OnClickListener {
	final InsuranceCountListener owner;
	private final Dialog dialog;

	InsuranceConfirmListener(InsuranceCountListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog2, int which) {
		dialog2.dismiss();
		dialog.dismiss();
		owner.activity.insuranceCountText.setText("保险"
				+ owner.activity.insuranceCount + "份");
	}
}
