/*
 * Click handler for the fourth ticket check box on the refund screen: it toggles checkedStates[3]
 * and the box image, recounts all six flags into ticketIndex, then shows the drag control and the
 * refund-count text when any ticket is checked, or the total-price layout when none is.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;
import android.view.View;

class RefundCheckBox4Listener implements View.OnClickListener {
	final RefundTicketActivity activity;

	RefundCheckBox4Listener(RefundTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.checkedStates[3]) {
			activity.checkBox4.setImageResource(R.drawable.check_box_not_choose);
			activity.checkedStates[3] = false;
		} else {
			activity.checkBox4.setImageResource(R.drawable.check_box_choose);
			activity.checkedStates[3] = true;
		}
		// Recounts from scratch over all six slots instead of adding or subtracting one, so
		// ticketIndex stays right whichever box changed; e.g. slots 0, 3 and 4 checked gives 3.
		// checkedStates must hold at least six entries.
		activity.ticketIndex = 0;
		for (int i = 0; i < 6; i++) {
			if (activity.checkedStates[i]) {
				activity.ticketIndex++;
			}
		}
		Log.i("CheckBox4", "checked ticket count =" + activity.ticketIndex);
		// touchEnabled and both layouts switch together; with zero tickets checked the count text
		// is not updated.
		if (activity.ticketIndex > 0) {
			activity.touchEnabled = true;
			activity.layoutDragBtn.setVisibility(View.VISIBLE);
			activity.layoutTotalPrice.setVisibility(View.INVISIBLE);
			activity.textRefundTicketNum.setText(activity.resources
					.getString(R.string.text_you_will_refund)
					+ activity.ticketIndex
					+ activity.resources.getString(R.string.text_ticket_count));
		} else {
			activity.touchEnabled = false;
			activity.layoutDragBtn.setVisibility(View.INVISIBLE);
			activity.layoutTotalPrice.setVisibility(View.VISIBLE);
		}
	}
}
