/*
 * Toggles the name check icon as the customer name field gains and loses focus. Gaining focus
 * hides it and sets cusInsuranceChanged; a later focus loss shows the icon only for an empty
 * field, then clears the flag.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

class FirstFieldFocusListener implements View.OnFocusChangeListener {
	final FlightPayActivity activity;

	FirstFieldFocusListener(FlightPayActivity activity){
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			activity.cusInsuranceChanged = true;
			activity.nameCheckIcon.setVisibility(View.GONE);
		}else if(!hasFocus && activity.cusInsuranceChanged){
			if(activity.cusNameEdit.getText().toString().length() != 0){
				activity.nameCheckIcon.setVisibility(View.GONE);
			}else if(activity.cusNameEdit.getText().toString().length() == 0){
				activity.nameCheckIcon.setVisibility(View.VISIBLE);
			}
			activity.cusInsuranceChanged = false;
		}
	}

}
