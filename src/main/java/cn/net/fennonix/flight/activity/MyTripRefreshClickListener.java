/*
 * Posts code 4 to the activity's handler, so showTripList runs from the handler's queue rather
 * than inside the click.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;

class MyTripRefreshClickListener implements View.OnClickListener {
	final MyTripActivity activity;

	MyTripRefreshClickListener(MyTripActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handler.sendEmptyMessage(4);
	}
}
