/*
 * Controls the finish button from the ID field. Empty text disables finishText and greys it;
 * non-empty text enables it only if the name and phone flags are already true. The name and phone
 * watchers follow the same pattern, and each owns one of the three flags.
 */
package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;

// 输入框监听器，身份证号
class IdFieldWatcher implements TextWatcher {
	final MyFriendsAddActivity activity;

	IdFieldWatcher(MyFriendsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads idEdit rather than the Editable passed in.
		if ((activity.idEdit.getText().toString()).length() == 0) {
			activity.finishText.setEnabled(false);
			activity.finishText.setTextColor(0xff7e7e7e);
			activity.finishText
					.setBackgroundResource(R.drawable.topbar_button_not_chosen);
			activity.isIdValid = false;
		} else {
			activity.isIdValid = true;
			// For example, with name and phone filled, typing "1" here makes all three flags true
			// and the button turns white and enabled. Clearing this field disables it again,
			// whatever the other flags are.
			if (activity.isNameValid && activity.isPhoneValid) {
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
