package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnClickListener {
    final FlightPayActivity activity;

    ConfirmDismissListener(FlightPayActivity flightpayactivity) {
        super();
        activity = flightpayactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {

        // handleCusDelete runs first, while the dialog is still showing, and the dialog is
        // closed afterwards.
        activity.handleCusDelete();
        dialoginterface.dismiss();
    }
}
