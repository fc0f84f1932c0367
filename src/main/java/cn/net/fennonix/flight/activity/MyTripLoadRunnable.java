/*
 * Fetches the user's tickets, parses them into tripList and reports through the activity's
 * handler: code 1 after parsing, or code 6 when the fetch returns null.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.net.fennonix.flight.net.HttpRequestUtil;

class MyTripLoadRunnable implements Runnable {
	final MyTripActivity activity;

	MyTripLoadRunnable(MyTripActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Gives this worker thread a Looper, which the no-argument new Handler() below requires.
		Looper.prepare();
		activity.tripOrderId = HttpRequestUtil.fetchTicketsByUserId(activity.userId);
		// A null fetch skips parsing, so tripList keeps its previous value.
		if (activity.tripOrderId != null) {
			activity.tripList = HttpRequestUtil.parseTripInfo(activity.tripOrderId);

			Log.i("MyTrip", "parseTrip ->listData=" + activity.tripList);

			activity.handler.sendEmptyMessage(1);
		} else {
			activity.handler.sendEmptyMessage(6);
		}
		// loop() handles what is already queued on this thread, then quits so the thread can end.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				Looper.myLooper().quit();
			}
		});
		Looper.loop();
	}
}
