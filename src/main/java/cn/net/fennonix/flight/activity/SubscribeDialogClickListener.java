/*
 * Starts the activity's query when any button of the dialog is pressed; which button it was is
 * ignored.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

class SubscribeDialogClickListener implements DialogInterface.OnClickListener {
    final FlightSubscribeActivity activity;

    SubscribeDialogClickListener(FlightSubscribeActivity subscribeActivity) {
        activity = subscribeActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.startQuery();
    }
}
