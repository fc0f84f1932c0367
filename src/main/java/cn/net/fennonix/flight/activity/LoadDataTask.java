/*
 * Runs deleteContact on a background thread, then sends message 3 to mainHandler from the UI
 * thread once it returns.
 */
package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;

class LoadDataTask extends AsyncTask<String,Integer ,Void>{
    final FlightPayActivity activity;

    LoadDataTask(FlightPayActivity activity)
    {
        this.activity = activity;
    }

    @Override
	    protected Void doInBackground(String... params) {
    activity.deleteContact();
		return null;
	}

	@Override
		protected void onPostExecute(Void result) {
    activity.mainHandler.sendEmptyMessage(3);
		}
}
