/*
 * Text watcher on the customer phone field, mirroring the name watcher: an empty field sets
 * phoneValid and shows the no button, while a non-empty one clears phoneValid.
 */
package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SecondInputWatcher implements TextWatcher {
	final FlightPayActivity activity;

	SecondInputWatcher(FlightPayActivity activity){
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		if(activity.cusPhoneEdit.getText().toString().length() == 0){
			activity.cusYesBtn.setVisibility(View.GONE);
			activity.cusNoBtn.setVisibility(View.VISIBLE);
			activity.phoneValid = true;
		}else{
			activity.phoneValid = false;
			// The yes button appears only when name and ID are also non-empty; otherwise both
			// buttons stay as they were.
			if(!activity.nameValid && !activity.idValid){
				activity.cusNoBtn.setVisibility(View.GONE);
				activity.cusYesBtn.setVisibility(View.VISIBLE);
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
