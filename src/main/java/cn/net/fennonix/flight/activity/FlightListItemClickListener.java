/*
 * Handles a tap on an entry in the popup for the selected flight: it binds that entry to the
 * popup, builds a tag from the activity's year, month and day, the flight's airline and the
 * entry's name, passes the tag to tracker, then shows the popup.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.net.fennonix.flight.utils.SamePeopleDialog;

import java.util.Map;

class FlightListItemClickListener implements AdapterView.OnItemClickListener {
	final FlightListActivity activity;
	private final SamePeopleDialog utilsPopup;

	FlightListItemClickListener(FlightListActivity activity, SamePeopleDialog utilsPopup) {
		this.activity = activity;
		this.utilsPopup = utilsPopup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		utilsPopup.bindItem(activity.extraParams.get(FlightListActivity.selectedPosition), position);
		String tag;
		// flightList is indexed two below extraParams: with selectedPosition 3, extraParams uses
		// index 3 and flightList uses index 1.
		Map<String, String> trip = activity.flightList.get(FlightListActivity.selectedPosition - 2);
		tag = activity.year + "" + activity.month + "" + activity.day + "/" + trip.get("airline").toString() + "/"
				+ activity.extraParams.get(FlightListActivity.selectedPosition).get(position).getName();
		// Any exception from the tracker call or the log is dropped here, so the popup below still
		// opens.
		try {
			activity.tracker.a("同机人", "button_press", tag, 2L);
			Log.e("google分析", tag);
		} catch (Exception e) {
			e.getMessage();
		}
		utilsPopup.show();
	}
}
