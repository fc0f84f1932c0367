/*
 * Controls the finish button from the phone field. Empty text disables finishText and greys it;
 * non-empty text enables it only if the name and ID flags are already true. The name and ID
 * watchers follow the same pattern.
 */
package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;

// 输入框监听器，电话号码
class PhoneFieldWatcher implements TextWatcher {
	final MyFriendsAddActivity activity;

	PhoneFieldWatcher(MyFriendsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads phoneEdit rather than the Editable passed in.
		if ((activity.phoneEdit.getText().toString()).length() == 0) {
			activity.finishText.setEnabled(false);
			activity.finishText.setTextColor(0xff7e7e7e);
			activity.finishText
					.setBackgroundResource(R.drawable.topbar_button_not_chosen);
			activity.isPhoneValid = false;
		} else {
			activity.isPhoneValid = true;
			// For example, with name and ID filled, entering a digit makes all three flags true
			// and enables the button. Deleting the last digit disables it again, whatever the
			// other flags are.
			if (activity.isNameValid && activity.isIdValid) {
				activity.finishText.setEnabled(true);
				activity.finishText.setTextColor(0xffffffff);
				activity.finishText
						.setBackgroundResource(R.drawable.choose_button_selector);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
