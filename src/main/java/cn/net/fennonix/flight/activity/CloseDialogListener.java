/*
 * Dialog button handler that dismisses the clicked dialog and does nothing else; the button index
 * and the stored activity are unused.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final FlightPayActivity activity;

    CloseDialogListener(FlightPayActivity flightpayactivity) {
        super();
        activity = flightpayactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
