/*
 * Keeps the activation button in step with the code field: each edit refreshes the clear-icon
 * visibility, then enables registerLayout with the active background only while checkNumEdit holds
 * at least one character.
 */
package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ActivationCodeWatcher implements TextWatcher {
	final UsersActivationActivity activity;

	ActivationCodeWatcher(UsersActivationActivity activity) {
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
		activity.updateCodeCleanVisibility();
		// Reads the field's full current text rather than the changed span in s; an empty field
		// restores the greyed background and makes the button unclickable.
		if (activity.checkNumEdit.getText().toString().length() > 0) {
			activity.registerLayout
					.setBackgroundResource(R.drawable.activate_button);
			activity.registerLayout.setClickable(true);
		} else {
			activity.registerLayout
					.setBackgroundResource(R.drawable.activate_button_notchosen);
			activity.registerLayout.setClickable(false);
		}
	}
}
