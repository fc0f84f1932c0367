/*
 * Text watcher on the customer name field that switches between the yes and no buttons. It shares
 * the nameValid, phoneValid and idValid flags with the phone and ID watchers, and each flag is
 * true while its own field is empty.
 */
package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

class FirstInputWatcher implements TextWatcher {
	final FlightPayActivity activity;

	FirstInputWatcher(FlightPayActivity activity){
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		if(activity.cusNameEdit.getText().toString().length() == 0){
			activity.cusYesBtn.setVisibility(View.GONE);
			activity.cusNoBtn.setVisibility(View.VISIBLE);
			activity.nameValid = true;
		}else{
			activity.nameValid = false;
			// The yes button appears only once phone and ID are also non-empty; typing a name
			// while the phone field is blank leaves both buttons as they were.
			if(!activity.phoneValid && !activity.idValid){
				activity.cusNoBtn.setVisibility(View.GONE);
				activity.cusYesBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence _s, int _start, int _count,
			int _after) {
		Log.d("LL", "beforeTextChanged s = " + _s + " _start = " + _start + " _count = " + _count + " _after = " + _after);
	}

	@Override
	public void onTextChanged(CharSequence _s, int _start, int _before,
			int _count) {
		Log.d("LL", "onTextChanged s = " + _s + " _start = " + _start + " _before = " + _before + " _count = " + _count);
	}
	
}
