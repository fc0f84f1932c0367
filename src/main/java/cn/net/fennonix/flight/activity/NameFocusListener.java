/*
 * Focus listener that checks bankNumEdit. Gaining focus sets payFlagG and hides bankNumCheckIcon.
 * The next focus loss shows the icon only when bankNumEdit is empty, then clears payFlagG.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

class NameFocusListener implements View.OnFocusChangeListener{
	    final FlightPayActivity activity;

	    NameFocusListener(FlightPayActivity activity){
	    	
	        this.activity = activity;
	    }
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) 
			{
				activity.payFlagG = true;
				activity.bankNumCheckIcon.setVisibility(View.GONE);
			} 
			else if ((!hasFocus) && (activity.payFlagG)) 
			{
				// Reads bankNumEdit rather than v, so the check targets that field whichever view
				// this listener is set on.
				if (activity.bankNumEdit.getText().toString().length() != 0)
				{
					activity.bankNumCheckIcon.setVisibility(View.GONE);
				} 
				else if (activity.bankNumEdit.getText().toString().length() == 0)
				{
					activity.bankNumCheckIcon.setVisibility(View.VISIBLE);
				}
				activity.payFlagG = false;
				
			}
		}
	}
