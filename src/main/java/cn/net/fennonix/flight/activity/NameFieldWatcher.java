/*
 * Controls the finish button from the name field. Empty text disables finishText and greys it;
 * non-empty text enables it only if the phone and ID flags are already true. The phone and ID
 * watchers follow the same pattern, and each owns one flag.
 */
package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;

// 输入框监听器，姓名
class NameFieldWatcher implements TextWatcher {
	final MyFriendsAddActivity activity;

	NameFieldWatcher(MyFriendsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads nameEdit rather than the Editable passed in.
		if ((activity.nameEdit.getText().toString()).length() == 0) {
			activity.finishText.setEnabled(false);
			activity.finishText.setTextColor(0xff7e7e7e);
			activity.finishText
					.setBackgroundResource(R.drawable.topbar_button_not_chosen);
			activity.isNameValid = false;
		} else {
			activity.isNameValid = true;
			// For example, with phone and ID filled, typing one character here makes all three
			// flags true and enables the button. Emptying the name disables it again, whatever the
			// other flags are.
			if (activity.isPhoneValid && activity.isIdValid) {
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
