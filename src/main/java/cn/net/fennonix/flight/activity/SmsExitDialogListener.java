/*
 * Dialog button handler that empties the static ContactAdapter2.selectedPhones, dismisses the
 * dialog and finishes the activity with the right-slide transition. The clear comes first so a
 * later send does not reuse this selection.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;

import cn.net.fennonix.flight.adapter.ContactAdapter2;

class SmsExitDialogListener implements DialogInterface.OnClickListener {
	final SmsSendMessageActivity activity;

	SmsExitDialogListener(SmsSendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		ContactAdapter2.selectedPhones.clear();
		dialog.dismiss();
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
}
