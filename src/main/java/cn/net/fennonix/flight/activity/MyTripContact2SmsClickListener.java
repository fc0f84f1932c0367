/*
 * Handles the third contact's SMS button: a non-null number at index 2 becomes the smsto:
 * recipient and shareText becomes the draft body; a null entry leaves the tap without effect.
 */
package cn.net.fennonix.flight.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class MyTripContact2SmsClickListener implements View.OnClickListener{
	final MyTripActivity activity;

	MyTripContact2SmsClickListener(MyTripActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.selectedPhones.get(2)!= null){
			Log.i("phoneNumber", activity.selectedPhones.get(2).toString());
			String phoneNumber = activity.selectedPhones.get(2);
			Log.i("phoneNumber", "short message="+activity.shareText);
			String struri = "smsto:"+phoneNumber;
			Log.i("phoneNumber", "struri="+struri);
			Uri uri = Uri.parse(struri);
			// ACTION_SENDTO with an smsto: URI is handled by messaging apps, which open a compose
			// view rather than sending at once.
			Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
			intent.putExtra("sms_body", activity.shareText);
			activity.startActivity(intent);
		}
	}
}
