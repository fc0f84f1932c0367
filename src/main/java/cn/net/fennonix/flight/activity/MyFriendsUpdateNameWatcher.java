/*
 * Keeps the finish button in step with the name field. This watcher sets unusedFlagOne and reads
 * unusedFlagTwo and unusedFlagThree, which the phone and document-number watchers set.
 */
package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.net.fennonix.flight.R;

class MyFriendsUpdateNameWatcher implements TextWatcher {
	final MyFriendsUpdateActivity activity;

	MyFriendsUpdateNameWatcher(MyFriendsUpdateActivity activity) {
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
		// Finish is enabled only when all three flags are true; the ARGB colours 0xFF7E7E7E (grey)
		// and 0xFFFFFFFF (opaque white) mark the disabled and enabled states.
		if(activity.nameEdit.getText().toString().length() == 0){
			activity.finishText.setEnabled(false);
			activity.finishText.setTextColor(0xFF7E7E7E);
			activity.finishText.setBackgroundResource(R.drawable.topbar_button_not_chosen);
			activity.unusedFlagOne = false;
		}else {
			activity.unusedFlagOne = true;
			if(activity.unusedFlagTwo && activity.unusedFlagThree){
				activity.finishText.setEnabled(true);
				activity.finishText.setTextColor(0xFFFFFFFF);
				activity.finishText.setBackgroundResource(R.drawable.choose_button_selector);
			}
		}
	}
}
