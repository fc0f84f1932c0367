/*
 * Starts an SMS draft to the number at index 1 of selectedPhones, with shareText as the body; when
 * that entry is null the tap is ignored.
 */
package cn.net.fennonix.flight.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class MyTripContact1SmsClickListener implements View.OnClickListener{
	final MyTripActivity activity;

	MyTripContact1SmsClickListener(MyTripActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.selectedPhones.get(1)!= null){
			Log.i("phoneNumber", activity.selectedPhones.get(1).toString());
			String phoneNumber = activity.selectedPhones.get(1);
			Log.i("phoneNumber", "short message="+activity.shareText);
			// The number is joined to smsto: as it is, e.g. 12345 gives smsto:12345, which
			// Uri.parse turns into the recipient address.
			String struri = "smsto:"+phoneNumber;
			Log.i("phoneNumber", "struri="+struri);
			Uri uri = Uri.parse(struri);
			Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
			intent.putExtra("sms_body", activity.shareText);
			activity.startActivity(intent);
		}
	}
}
