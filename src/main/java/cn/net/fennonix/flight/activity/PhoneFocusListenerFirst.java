/*
 * Focus listener that checks ownerNameEdit. Gaining focus sets payFlagH and hides
 * ownerNameCheckIcon. The following focus loss shows the icon only when ownerNameEdit is empty,
 * then clears payFlagH.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

class PhoneFocusListenerFirst implements View.OnFocusChangeListener{
		final FlightPayActivity activity;

	    PhoneFocusListenerFirst(FlightPayActivity activity)
	    {
	        this.activity = activity;
	    }
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) 
		{
			activity.payFlagH = true;
			activity.ownerNameCheckIcon.setVisibility(View.GONE);
		} 
		else if ((!hasFocus) && (activity.payFlagH)) 
		{
			// Only emptiness is tested; any non-empty text hides the icon, so a single character
			// passes.
			if (activity.ownerNameEdit.getText().toString().length() != 0)
			{
				activity.ownerNameCheckIcon.setVisibility(View.GONE);
			} 
			else if (activity.ownerNameEdit.getText().toString().length() == 0)
			{
				activity.ownerNameCheckIcon.setVisibility(View.VISIBLE);
			}
			activity.payFlagH = false;
			
		}
	}
	}
