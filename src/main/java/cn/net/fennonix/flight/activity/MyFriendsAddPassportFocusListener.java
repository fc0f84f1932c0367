/*
 * Shows the ID error mark when the field loses focus with text that idValidator rejects, and hides
 * it while the user is editing or once the text passes.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

class MyFriendsAddPassportFocusListener implements View.OnFocusChangeListener{
	final MyFriendsAddActivity activity;

	MyFriendsAddPassportFocusListener(MyFriendsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			activity.idCheckImage.setVisibility(View.GONE);
		} else {
			if(!activity.idValidator.validate(activity.idEdit.getText().toString())){
				activity.idCheckImage.setVisibility(View.VISIBLE);
			} else {
				activity.idCheckImage.setVisibility(View.GONE);
			}
		}
	}
}
