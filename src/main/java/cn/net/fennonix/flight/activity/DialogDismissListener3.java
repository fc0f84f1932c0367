/*
 * Button handler for the refund-rule dialog: any click just dismisses the dialog it came from.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

class DialogDismissListener3 implements DialogInterface.OnClickListener {

	final RefundRuleClickListener refundRuleListener;

	DialogDismissListener3(RefundRuleClickListener refundRuleListener){
		this.refundRuleListener = refundRuleListener;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
