/*
 * Dialog button listener that only dismisses the dialog that invoked it, leaving the
 * RefundTicketActivity and its state untouched.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

/**
 * Cancel button on the dialog Listener
 */
class DialogCancelListener implements DialogInterface.OnClickListener {
    final RefundTicketActivity activity;

    DialogCancelListener(RefundTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
