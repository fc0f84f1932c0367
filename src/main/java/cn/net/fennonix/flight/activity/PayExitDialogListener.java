/*
 * Dismisses the dialog, starts MainMenuActivity, finishes the pay screen and calls
 * FlightApplication's finishAll.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;
import android.content.Intent;

import cn.net.fennonix.flight.method.FlightApplication;

class PayExitDialogListener implements DialogInterface.OnClickListener
{
	final PayActivity activity;
	
	PayExitDialogListener(PayActivity activity)
	{
		this.activity=activity;
	}
	
    public void onClick(DialogInterface arg0, int arg1)
    {

        arg0.dismiss();

        final Intent intent = new Intent(activity,
                MainMenuActivity.class);

        activity.startActivity(intent);
        activity.finish();
        
        FlightApplication.getInstance().finishAll();

        // The transition is applied after finish so that it replaces the default exit animation.
        activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);

    }
}
