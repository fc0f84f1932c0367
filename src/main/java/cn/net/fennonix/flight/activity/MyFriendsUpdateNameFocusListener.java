/*
 * Flags an empty name when its field loses focus; any single character, even a space, clears the
 * mark, and regaining focus hides it while editing.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

class MyFriendsUpdateNameFocusListener implements View.OnFocusChangeListener{
	final MyFriendsUpdateActivity activity;

	MyFriendsUpdateNameFocusListener(MyFriendsUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			activity.nameCheckImage.setVisibility(View.GONE);
		} else {
			if(activity.nameEdit.getText().toString().length() == 0){
				activity.nameCheckImage.setVisibility(View.VISIBLE);
			}else{
				activity.nameCheckImage.setVisibility(View.GONE);
			}
		}
	}
}
