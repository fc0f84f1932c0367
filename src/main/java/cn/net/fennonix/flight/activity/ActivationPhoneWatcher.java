/*
 * Keeps the get-code button in step with the phone field: each edit refreshes the clear-icon
 * visibility, then enables getCodeLayout with the active background only while phoneEdit holds at
 * least one character.
 */
package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ActivationPhoneWatcher implements TextWatcher {
	final UsersActivationActivity activity;

	ActivationPhoneWatcher(UsersActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		activity.updateNumCleanVisibility();
		// Reads the field's full current text rather than the changed span in s; an empty field
		// restores the greyed background and makes the button unclickable.
		if (activity.phoneEdit.getText().toString().length() > 0) {
			activity.getCodeLayout
					.setBackgroundResource(R.drawable.activate_button);
			activity.getCodeLayout.setClickable(true);
		} else {
			activity.getCodeLayout
					.setBackgroundResource(R.drawable.activate_button_notchosen);
			activity.getCodeLayout.setClickable(false);
		}
	}
}
