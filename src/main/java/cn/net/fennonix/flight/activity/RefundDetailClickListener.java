/*
 * Click listener that opens the fee detail dialog on the RefundTicketActivity it holds, for
 * whichever view it is attached to.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

/**
 * Refund detail click listener.
 */
class RefundDetailClickListener implements View.OnClickListener {
    final RefundTicketActivity activity;

    RefundDetailClickListener(RefundTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showFeeDetailDialog();
    }
}
