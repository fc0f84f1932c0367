/*
 * Drafts an SMS to the fourth stored number, at index 3, with shareText as the message; nothing
 * happens when that slot holds null.
 */
package cn.net.fennonix.flight.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class MyTripContact3SmsClickListener implements View.OnClickListener{
	final MyTripActivity activity;

	MyTripContact3SmsClickListener(MyTripActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The number and the text are logged before the intent starts, and startActivity opens the
		// composer from the trip screen's context.
		if(activity.selectedPhones.get(3)!= null){
			Log.i("phoneNumber", activity.selectedPhones.get(3).toString());
			String phoneNumber = activity.selectedPhones.get(3);
			Log.i("phoneNumber", "short message="+activity.shareText);
			String struri = "smsto:"+phoneNumber;
			Log.i("phoneNumber", "struri="+struri);
			Uri uri = Uri.parse(struri);
			Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
			intent.putExtra("sms_body", activity.shareText);
			activity.startActivity(intent);
		}
	}
}
