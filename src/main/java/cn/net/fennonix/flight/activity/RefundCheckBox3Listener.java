package cn.net.fennonix.flight.activity;

import android.util.Log;
import android.view.View;

class RefundCheckBox3Listener implements View.OnClickListener {
	final RefundTicketActivity activity;

	RefundCheckBox3Listener(RefundTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.ticketChecked[2]) {
			activity.checkbox3.setImageResource(R.drawable.check_box_not_choose);
			activity.ticketChecked[2] = false;
		} else {
			activity.checkbox3.setImageResource(R.drawable.check_box_choose);
			activity.ticketChecked[2] = true;
		}
		activity.pendingIndex = 0;
		for (int i = 0; i < 6; i++) {
			if (activity.ticketChecked[i]) {
				activity.pendingIndex++;
			}
		}
		Log.i("CheckBox3", "checked ticket count =" + activity.pendingIndex);
		if (activity.pendingIndex > 0) {
			activity.initialized = true;
			activity.dragLayout.setVisibility(View.VISIBLE);
			activity.totalPriceLayout.setVisibility(View.INVISIBLE);
			activity.ticketNumText.setText(activity.resources
					.getString(R.string.text_you_will_refund)
					+ activity.pendingIndex
					+ activity.resources.getString(R.string.text_ticket_count));
		} else {
			activity.initialized = false;
			activity.dragLayout.setVisibility(View.INVISIBLE);
			activity.totalPriceLayout.setVisibility(View.VISIBLE);
		}
	}
}
