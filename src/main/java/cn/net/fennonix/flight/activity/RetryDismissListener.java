/*
 * Dialog button handler that closes the dialog and then posts code 11, the code FlightPayHandler
 * maps to showPayPage.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

class RetryDismissListener implements DialogInterface.OnClickListener {
	final FlightPayActivity activity;

	RetryDismissListener(FlightPayActivity flightpayactivity) {
		super();
		activity = flightpayactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
		activity.mainHandler.sendEmptyMessage(11);
	}
}
