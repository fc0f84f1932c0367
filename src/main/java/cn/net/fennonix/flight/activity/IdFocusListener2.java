/*
 * Checks the ID field on focus loss: gaining focus hides the ID check icon and sets
 * cusDocTypeChanged; losing focus after that shows the icon when checkIdCard rejects the text,
 * hides it otherwise, and clears the flag.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

class IdFocusListener2 implements View.OnFocusChangeListener {
	final FlightPayActivity activity;

	IdFocusListener2(FlightPayActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			activity.cusDocTypeChanged = true;
			activity.idCheckIcon.setVisibility(View.GONE);
		}else if(!hasFocus && activity.cusDocTypeChanged){
			if(!activity.checkIdCard(activity.cusIdEdit.getText().toString())){
				activity.idCheckIcon.setVisibility(View.VISIBLE);
			}else{
				activity.idCheckIcon.setVisibility(View.GONE);
			}
			activity.cusDocTypeChanged = false;
		}
	}

}
