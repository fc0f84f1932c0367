/*
 * Dialog button handler that just dismisses the dialog; the which index and the activity reference
 * go unused.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

class DismissOnlyListener implements DialogInterface.OnClickListener {
    final FlightPayActivity activity;

    DismissOnlyListener(FlightPayActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
