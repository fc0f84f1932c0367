/*
 * Keeps the finish button in step with the document-number field. It shares unusedFlagOne,
 * unusedFlagTwo and unusedFlagThree with the name and phone watchers, and this watcher sets
 * unusedFlagThree.
 */
package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.net.fennonix.flight.R;

class MyFriendsUpdateIdNumberWatcher implements TextWatcher {
	final MyFriendsUpdateActivity activity;

	MyFriendsUpdateIdNumberWatcher(MyFriendsUpdateActivity activity) {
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
		// Emptying the field always disables finish; finish is enabled again only when a field
		// becomes non-empty while the other two flags are already true.
		if(activity.idEdit.getText().toString().length() == 0){
			activity.finishText.setEnabled(false);
			activity.finishText.setTextColor(0xFF7E7E7E);
			activity.finishText.setBackgroundResource(R.drawable.topbar_button_not_chosen);
			activity.unusedFlagThree = false;
		}else {
			activity.unusedFlagThree = true;
			if(activity.unusedFlagOne && activity.unusedFlagTwo){
				activity.finishText.setEnabled(true);
				activity.finishText.setTextColor(0xFFFFFFFF);
				activity.finishText.setBackgroundResource(R.drawable.choose_button_selector);
			}
		}
	}
}
