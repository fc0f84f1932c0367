/*
 * Reloads the contact list in the background, then calls showCusPage on the main thread. It
 * reaches the activity through the FlightPayHandler passed to its constructor.
 */
package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;

class RefreshTask extends AsyncTask<String, Integer, Void> {
	RefreshTask(FlightPayHandler flightpayhandler) {
		super();
		handler = flightpayhandler;
	}

	@Override
	protected Void doInBackground(String[] params) {
		handler.activity.loadContactList();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		handler.activity.showCusPage();
	}

	final FlightPayHandler handler;
}
