/*
 * Runs trip-screen work on the handler's thread according to the message code: 1 redraws the
 * trips, 3 closes the sync indicator, 4 shows the list, 5 opens a detail, and 6 shows a
 * fetch-failure toast and closes the indicator.
 */
package cn.net.fennonix.flight.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.net.fennonix.flight.R;

@SuppressLint("HandlerLeak")
class MyTripHandler extends Handler {
	final MyTripActivity activity;

	MyTripHandler(MyTripActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes not listed are ignored, and code 1 leaves the sync indicator as it is.
		switch (msg.what) {
			case 1:
				Log.i("MyTrip", "handler->updateTripViews");
				activity.updateTripView();
				break;
			case 3:
				activity.syncHelper.dismiss();
				break;
			case 4:
				activity.showTripList();
				break;
			case 5:
				activity.openTripDetail();
				break;
			case 6:
				Toast.makeText(activity, activity.resources.getString(R.string.my_trip_get_fail_retry),
						Toast.LENGTH_SHORT).show();
				activity.syncHelper.dismiss();
				break;
		}
	}
}
