/*
 * Keeps bankNumValid in step with bankNumEdit; note that the flag is true when the field is empty.
 * Emptying the field shows payNoBtn. Filling it clears the flag and shows payYesBtn only if
 * ownerNameValid, payIdValid, payPhoneValid, payFlagE and payFlagF are all false.
 */
package cn.net.fennonix.flight.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class HintWatcherFirst implements TextWatcher{
 final FlightPayActivity activity;

    HintWatcherFirst(FlightPayActivity activity)
    {
        this.activity = activity;
    }
	public void afterTextChanged(Editable s) {
		// Checks the activity's bankNumEdit, not s, so the watcher's own view does not matter.
		if (activity.bankNumEdit.getText().toString().length() == 0)
		{
			activity.payYesBtn.setVisibility(View.GONE);
			activity.payNoBtn.setVisibility(View.VISIBLE);
			activity.bankNumValid = true;
		} 
		else 
		{
			activity.bankNumValid = false;
			// If any sibling flag is still true, nothing changes here and payNoBtn stays visible.
			if ((!activity.ownerNameValid) 
					&& (!activity.payIdValid) 
					&& (!activity.payPhoneValid) 
					&& (!activity.payFlagE) 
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
