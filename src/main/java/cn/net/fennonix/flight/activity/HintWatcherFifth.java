/*
 * Keeps payFlagE in step with bankProvinceAutoText and switches between payYesBtn and payNoBtn. An
 * empty field sets the flag true and shows payNoBtn. A filled field clears the flag and shows
 * payYesBtn only if bankNumValid, ownerNameValid, payIdValid, payPhoneValid and payFlagF are all
 * false.
 */
package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class HintWatcherFifth implements TextWatcher{
 final FlightPayActivity activity;

    HintWatcherFifth(FlightPayActivity activity)
    {
        this.activity = activity;
    }
	public void afterTextChanged(Editable s) {
		// Reads the activity's field rather than s, so the result depends on bankProvinceAutoText
		// whichever view this watcher is attached to.
		if (activity.bankProvinceAutoText.getText().toString().length() == 0) 
		{
			activity.payYesBtn.setVisibility(View.GONE);
			activity.payNoBtn.setVisibility(View.VISIBLE);
			activity.payFlagE = true;
		} 
		else 
		{
			activity.payFlagE = false;
			// Filling the field never hides payYesBtn; if any other flag is true, both buttons
			// keep their current visibility.
			if ((!activity.bankNumValid) 
					&& (!activity.ownerNameValid) 
					&& (!activity.payIdValid) 
					&& (!activity.payPhoneValid) 
					&& (!activity.payFlagF)) 
			{
				activity.payNoBtn.setVisibility(View.GONE);
				activity.payYesBtn.setVisibility(View.VISIBLE);
			}
		}
	}
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
