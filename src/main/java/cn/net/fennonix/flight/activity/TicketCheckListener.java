/*
 * Toggles the first ticket's check box, then recounts all six entries of checkedStates, so the
 * refund controls follow the whole selection and not only this box. With at least one ticket
 * chosen it enables touch, shows the drag button and sets a line built from two string resources
 * around the count. With none chosen it disables touch and shows the total price instead.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;
import android.view.View;

/**
 * Click to select the ticket
 */
class TicketCheckListener implements View.OnClickListener {
    final RefundTicketActivity activity;

    TicketCheckListener(RefundTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.checkedStates[0]) {
            activity.checkBox1.setImageResource(R.drawable.check_box_not_choose);
            activity.checkedStates[0] = false;
        } else {
            activity.checkBox1.setImageResource(R.drawable.check_box_choose);
            activity.checkedStates[0] = true;
        }
        int count;
        // Count the tickets selected for refund
        activity.ticketIndex = 0;
        // checkedStates must hold at least six entries. Example: entries 0 and 3 set gives
        // ticketIndex 2.
        for (int i = 0; i < 6; i++) {
            if (activity.checkedStates[i]) {
                activity.ticketIndex++;
            }
        }
        count = activity.ticketIndex;
        Log.i("CheckBox1", "checked ticket count =" + count);
        if (count > 0) {
            activity.touchEnabled = true;
            activity.layoutDragBtn.setVisibility(View.VISIBLE);
            activity.layoutTotalPrice.setVisibility(View.INVISIBLE);
            activity.textRefundTicketNum.setText(activity.resources
                    .getString(R.string.text_you_will_refund)
                    + count
                    + activity.resources
                    .getString(R.string.text_ticket_count));
        } else {
            activity.touchEnabled = false;
            activity.layoutDragBtn.setVisibility(View.INVISIBLE);
            activity.layoutTotalPrice.setVisibility(View.VISIBLE);
        }
    }
}
