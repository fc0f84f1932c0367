/*
 * Checks the document number when its field loses focus: the error mark appears if idCardValidator
 * rejects the text, and it hides again on refocus or once the value is valid.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

class MyFriendsUpdateIdNumberFocusListener implements View.OnFocusChangeListener{
	final MyFriendsUpdateActivity activity;

	MyFriendsUpdateIdNumberFocusListener(MyFriendsUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			activity.idCheckImage.setVisibility(View.GONE);
		} else {
			if(!activity.idCardValidator.validate(activity.idEdit.getText().toString())){
				activity.idCheckImage.setVisibility(View.VISIBLE);
			} else {
				activity.idCheckImage.setVisibility(View.GONE);
			}
		}
	}
}
