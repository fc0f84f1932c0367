/*
 * Text watcher on the customer ID field, the third of the watchers sharing the empty-field flags:
 * an empty field sets idValid and shows the no button.
 */
package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ThirdInputWatcher implements TextWatcher {
	final FlightPayActivity activity;

	ThirdInputWatcher(FlightPayActivity activity){
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		if(activity.cusIdEdit.getText().toString().length() == 0){
			activity.cusYesBtn.setVisibility(View.GONE);
			activity.cusNoBtn.setVisibility(View.VISIBLE);
			activity.idValid = true;
		}else{
			activity.idValid = false;
			// Only when name and phone are also non-empty does the yes button replace the no
			// button.
			if(!activity.nameValid && !activity.phoneValid){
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
