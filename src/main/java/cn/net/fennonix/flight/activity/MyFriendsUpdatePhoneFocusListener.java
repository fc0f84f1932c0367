/*
 * Checks the phone field on focus loss by length only: exactly 11 characters hides the mark, and
 * anything else, including empty, shows it; refocusing hides it.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

class MyFriendsUpdatePhoneFocusListener implements View.OnFocusChangeListener{
	final MyFriendsUpdateActivity activity;

	MyFriendsUpdatePhoneFocusListener(MyFriendsUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			activity.phoneCheckImage.setVisibility(View.GONE);
		} else {
			if(activity.phoneEdit.getText().toString().length() != 11){
				activity.phoneCheckImage.setVisibility(View.VISIBLE);
			} else {
				activity.phoneCheckImage.setVisibility(View.GONE);
			}
		}
	}
}
