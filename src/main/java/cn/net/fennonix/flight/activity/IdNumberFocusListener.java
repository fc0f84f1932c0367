/*
 * Checks the id number when its field loses focus. Gaining focus sets payFlagI and hides
 * payIdCheckIcon. The next focus loss shows the icon only if checkIdCard rejects payIdEdit's text,
 * then clears the flag.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

class IdNumberFocusListener implements View.OnFocusChangeListener{
		final FlightPayActivity activity;

	    IdNumberFocusListener(FlightPayActivity activity)
	    {
	        this.activity = activity;
	    }
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
		{
			activity.payFlagI = true;
			activity.payIdCheckIcon.setVisibility(View.GONE);
		}
		else if ((!hasFocus) && (activity.payFlagI)) 
		{
			// payFlagI limits this check to one run per focus loss that follows a focus gain.
			if (activity.checkIdCard(activity.payIdEdit.getText().toString()))
			{
				activity.payIdCheckIcon.setVisibility(View.GONE);
			} 
			else
			{
				activity.payIdCheckIcon.setVisibility(View.VISIBLE);
			}
			activity.payFlagI = false;
		}
	}
}
