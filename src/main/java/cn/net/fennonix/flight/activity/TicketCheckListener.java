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
        if (activity.ticketChecked[0]) {
            activity.checkbox1.setImageResource(R.drawable.check_box_not_choose);
            activity.ticketChecked[0] = false;
        } else {
            activity.checkbox1.setImageResource(R.drawable.check_box_choose);
            activity.ticketChecked[0] = true;
        }
        int count;
        // Count the tickets selected for refund
        activity.pendingIndex = 0;
        for (int i = 0; i < 6; i++) {
            if (activity.ticketChecked[i]) {
                activity.pendingIndex++;
            }
        }
        count = activity.pendingIndex;
        Log.i("CheckBox1", "checked ticket count =" + count);
        if (count > 0) {
            activity.initialized = true;
            activity.dragLayout.setVisibility(View.VISIBLE);
            activity.totalPriceLayout.setVisibility(View.INVISIBLE);
            activity.ticketNumText.setText(activity.resources
                    .getString(R.string.text_you_will_refund)
                    + count
                    + activity.resources
                    .getString(R.string.text_ticket_count));
        } else {
            activity.initialized = false;
            activity.dragLayout.setVisibility(View.INVISIBLE);
            activity.totalPriceLayout.setVisibility(View.VISIBLE);
        }
    }
}
