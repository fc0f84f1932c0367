/*
 * Opens the messaging app addressed to the first stored contact number, with the share text
 * prefilled, by sending ACTION_SENDTO to an smsto: URI; a null entry at index 0 does nothing.
 */
package cn.net.fennonix.flight.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class MyTripContact0SmsClickListener implements View.OnClickListener{
	final MyTripActivity activity;

	MyTripContact0SmsClickListener(MyTripActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.selectedPhones.get(0)!= null){
			Log.i("phoneNumber", activity.selectedPhones.get(0).toString());
			String phoneNumber = activity.selectedPhones.get(0);
			Log.i("phoneNumber", "short message="+activity.shareText);
			String struri = "smsto:"+phoneNumber;
			Log.i("phoneNumber", "struri="+struri);
			Uri uri = Uri.parse(struri);
			Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
			// sms_body is the extra that messaging apps read as the draft text.
			intent.putExtra("sms_body", activity.shareText);
			activity.startActivity(intent);
		}
	}
}
