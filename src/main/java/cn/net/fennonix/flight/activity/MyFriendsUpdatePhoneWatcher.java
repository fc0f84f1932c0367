/*
 * Tracks in unusedFlagTwo whether the phone field is non-empty; the flag is shared with the name
 * and document-number watchers, and finish is enabled once all three flags are set.
 */
package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.net.fennonix.flight.R;

class MyFriendsUpdatePhoneWatcher implements TextWatcher {
	final MyFriendsUpdateActivity activity;

	MyFriendsUpdatePhoneWatcher(MyFriendsUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only emptiness counts here: a 5-digit number still sets the flag, and length is checked
		// separately on focus loss.
		if(activity.phoneEdit.getText().toString().length() == 0){
			activity.finishText.setEnabled(false);
			activity.finishText.setTextColor(0xFF7E7E7E);
			activity.finishText.setBackgroundResource(R.drawable.topbar_button_not_chosen);
			activity.unusedFlagTwo = false;
		}else {
			activity.unusedFlagTwo = true;
			if(activity.unusedFlagOne && activity.unusedFlagThree){
				activity.finishText.setEnabled(true);
				activity.finishText.setTextColor(0xFFFFFFFF);
				activity.finishText.setBackgroundResource(R.drawable.choose_button_selector);
			}
		}
	}
}
