/*
 * Focus listener that checks the length of ownerPhoneEdit. Gaining focus sets payFlagJ and hides
 * ownerPhoneCheckIcon. The next focus loss shows the icon unless the text is exactly 11 characters
 * long, then clears payFlagJ.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

class PhoneNumberFocusListener implements View.OnFocusChangeListener{
	final FlightPayActivity activity;

    PhoneNumberFocusListener(FlightPayActivity activity)
    {
        this.activity = activity;
    }
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus) 
		{
			activity.payFlagJ = true;
			activity.ownerPhoneCheckIcon.setVisibility(View.GONE);
		}
		else if ((!hasFocus) && (activity.payFlagJ)) 
		{
			// Length alone decides: any 11 characters hide the icon, while 10 or 12 characters
			// show it.
			if (activity.ownerPhoneEdit.getText().toString().length() == 11)
			{
				activity.ownerPhoneCheckIcon.setVisibility(View.GONE);
			} else if (activity.ownerPhoneEdit.getText().toString().length() != 11)
			{
				activity.ownerPhoneCheckIcon.setVisibility(View.VISIBLE);
			}
			activity.payFlagJ = false;
			
		}
	}
}
