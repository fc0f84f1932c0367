/*
 * Confirm button of the zero-insurance warning: it closes the warning, then the insurance picker
 * behind it, and writes the stored count into the label.
 */
package cn.net.fennonix.flight.activity;

import android.app.Dialog;
import android.content.DialogInterface;

class InsuranceWarnConfirmListener implements DialogInterface.OnClickListener{
	final MyFriendsUpdateInsuranceClickListener parent;
	private final Dialog insuranceDialog;

	InsuranceWarnConfirmListener(MyFriendsUpdateInsuranceClickListener parent, Dialog insuranceDialog) {
		this.parent = parent;
		this.insuranceDialog = insuranceDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		insuranceDialog.dismiss();
		// insurance was already set to "0" before the warning opened, so the label reads 保险0份.
		parent.activity.insuranceCountText.setText("保险" + parent.activity.insurance + "份");
	}
}
