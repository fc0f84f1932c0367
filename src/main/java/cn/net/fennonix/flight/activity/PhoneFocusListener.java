/*
 * Toggles the phone check icon on focus changes: gaining focus hides it and sets
 * cusPassengerTypeChanged, and the next focus loss judges the field, then clears the flag.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

class PhoneFocusListener implements View.OnFocusChangeListener {
	final FlightPayActivity activity;

	PhoneFocusListener(FlightPayActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			activity.cusPassengerTypeChanged = true;
			activity.phoneCheckIcon.setVisibility(View.GONE);
		}else if(!hasFocus && activity.cusPassengerTypeChanged){
			// Only the length is checked: exactly 11 characters hides the icon, while 10 or 12
			// shows it.
			if(activity.cusPhoneEdit.getText().toString().length() == 11){
				activity.phoneCheckIcon.setVisibility(View.GONE);
			}else if(activity.cusPhoneEdit.getText().toString().length() != 11){
				activity.phoneCheckIcon.setVisibility(View.VISIBLE);
			}
			activity.cusPassengerTypeChanged = false;
		}

	}



}
