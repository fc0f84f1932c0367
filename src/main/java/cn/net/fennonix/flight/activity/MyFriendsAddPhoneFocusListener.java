/*
 * Flags the phone field on focus loss unless it holds exactly 11 characters; any content counts,
 * so empty or 12-character input shows the mark, and gaining focus hides it.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

class MyFriendsAddPhoneFocusListener implements View.OnFocusChangeListener{
	final MyFriendsAddActivity activity;

	MyFriendsAddPhoneFocusListener(MyFriendsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			activity.phoneCheckImage.setVisibility(View.GONE);
		} else {
			if(activity.phoneEdit.getText().toString().length() != 11) {
				activity.phoneCheckImage.setVisibility(View.VISIBLE);
			} else {
				activity.phoneCheckImage.setVisibility(View.GONE);
			}
		}
	}
}
