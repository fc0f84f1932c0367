/*
 * Sends message 3 and sets gotoTag to 999 first, then starts backgroundRunnable on a new thread
 * and finishes without waiting for it.
 */
package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;

class PrePayStartThreadTaskThree extends AsyncTask<String,Integer ,Void>{
    final FlightPayActivity activity;

    PrePayStartThreadTaskThree(FlightPayActivity activity)
    {
        this.activity = activity;
    }

    @Override
	    protected Void doInBackground(String... params) {
    	new Thread(activity.backgroundRunnable).start();
		return null;
	}

	@Override
		protected void onPreExecute() {
    	activity.mainHandler.sendEmptyMessage(3);
		activity.gotoTag = 999;
		}
}
