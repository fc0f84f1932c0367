/*
 * View click listener that dismisses the one Dialog fixed at construction, so it closes that
 * dialog no matter which view it is attached to.
 */
package cn.net.fennonix.flight.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 点击时关闭Dialog。
 */
class DismissDialogListener4 implements View.OnClickListener {
    private final Dialog dialog;
    final RefundTicketActivity activity;

    DismissDialogListener4(RefundTicketActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
