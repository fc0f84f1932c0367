/*
 * Click listener that finishes the RefundTicketActivity it holds, closing that screen whichever
 * view was clicked.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

/**
 * Closes the current activity when clicked.
 */
class CloseClickListener implements View.OnClickListener {
    final RefundTicketActivity activity;

    CloseClickListener(RefundTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
