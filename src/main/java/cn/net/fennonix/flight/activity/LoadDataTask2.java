/*
 * Loads the contact list in the background through loadContactList. Then, on the main thread, it
 * posts code 3 to the activity's mainHandler.
 */
package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;

class LoadDataTask2 extends AsyncTask<String, Integer, Void> {

    LoadDataTask2(FlightPayActivity flightpayactivity) {
        super();
        activity = flightpayactivity;
    }

    protected Void doInBackground(String... params) {
        activity.loadContactList();
        return null;
    }

    protected void onPostExecute(Void v) {
        super.onPostExecute(v);
        // The task returns no result, so this code is the only sign that loading has finished.
        activity.mainHandler.sendEmptyMessage(3);
    }

    final FlightPayActivity activity;
}
