/*
 * Handles FlightSearchActivity's search codes: 5 processes the result and re-enables searching,
 * while 6, 7 and 8 go to the connect-timeout, read-timeout and IO-error callbacks.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;

class FlightSearchHandler extends Handler {
	FlightSearchHandler(FlightSearchActivity flightsearchactivity) {
		super();
		activity = flightsearchactivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			super.handleMessage(message);
			break;

		case 5:
			activity.handleSearchResult();
			// FlightSearchRunnable sets this to false when a search starts; here it returns to
			// true only after handleSearchResult has returned.
			activity.searchEnabled = true;
			break;

		case 6:
			activity.onConnectTimeout();
			break;

		case 7:
			activity.onReadTimeout();
			break;

		case 8:
			activity.onIOException();
			break;
		}
	}

	final FlightSearchActivity activity;
}
