/*
 * Confirm handler for the zero-insurance alert. It closes the alert, then the insurance list
 * dialog, and writes the count into insuranceCountText through the item listener's activity.
 */
package cn.net.fennonix.flight.activity;

import android.app.Dialog;
import android.content.DialogInterface;

class InsuranceTipConfirmListener implements DialogInterface.OnClickListener{
	final InsuranceCountItemClickListener itemClickListener;
	private final Dialog dialog;

	InsuranceTipConfirmListener(
			InsuranceCountItemClickListener insurancecountitemclicklistener,
			Dialog dialog) {
		itemClickListener = insurancecountitemclicklistener;
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialog, int which) 
	{
		// The parameter is the alert, while this.dialog is the list dialog handed in by the item
		// listener.
		dialog.dismiss();
		this.dialog.dismiss();
		itemClickListener.activity.insuranceCountText.setText("保险数：" + itemClickListener.activity.insuranceCount + "份");
	}
}
