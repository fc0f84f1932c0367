/*
 * Builds one of two FlightListActivity screens on the handler's thread, chosen by the message
 * code, and records which one in the static backMode. Code 1 inflates the flight list and fills
 * it; code 2 inflates the detail layout and loads the passed data.
 */
package cn.net.fennonix.flight.activity;

import android.os.Handler;
import android.os.Message;

// 加载页面的Handler
class FlightListHandler extends Handler {
	final FlightListActivity activity;

	FlightListHandler(FlightListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// backMode 0 marks the list layout and 1 the detail layout; other codes leave it
			// unchanged.
			FlightListActivity.backMode = 0;
			activity.setContentView(R.layout.flight_lis);

			activity.bindViews();
			activity.loadBackground();
			// Uses backgroundDrawable as loadBackground left it if it is non-null, otherwise the
			// default_bg resource.
			if (activity.backgroundDrawable != null) {
				activity.backgroundView
						.setBackgroundDrawable(activity.backgroundDrawable);
			} else {
				activity.backgroundView
						.setBackgroundResource(R.drawable.default_bg);
			}

			// 加载搜索信息
			activity.initSearchInfo();
			activity.loadAirportNames();
			activity.buildFlightList();
			activity.populateList();
			activity.setListeners();
			break;
		
		case 2:
			FlightListActivity.backMode = 1;
			activity.setContentView(R.layout.flight_detail_starts);
			activity.bindDetailViews();
			activity.loadBackground();
			activity.setBackgroundImage();
			activity.initSearchInfo();
			activity.loadPassedData();
			activity.setActionListeners();
			activity.refreshViews();
			break;
		
		}
	};
}
