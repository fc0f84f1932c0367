/*
 * On confirm, closes the dialog, shows the activity's loading dialog and starts a new
 * RefundOrderThread, so each confirmation launches its own refund request.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

/**
 * Confirm refund.
 */
class RefundConfirmListener implements DialogInterface.OnClickListener {
    final RefundTicketActivity activity;

    RefundConfirmListener(RefundTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.loadingDialog.showDialog(activity);
        new RefundOrderThread(activity).start();
    }
}
