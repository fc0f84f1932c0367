/*
 * Handles taps on the passenger list, whose last entry is an add placeholder. Tapping a passenger
 * drops the placeholder, records that index and its ID type, sets the passenger edit tag and sends
 * message 5. Tapping the placeholder drops it and sends message 3 only when the remaining-ticket
 * cap allows another passenger.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.net.fennonix.flight.method.TravelInfo;

class FlightPayItemClickListener implements AdapterView.OnItemClickListener {
	final FlightPayActivity activity;

	FlightPayItemClickListener(FlightPayActivity activity){
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		Log.d("LL", "position = " + position);
		if (position != activity.passengerList.size() - 1) {
			activity.selectedCusIndex = position;
			// The selected index stays valid after this removal because the tapped position comes
			// before the placeholder.
			activity.passengerList.remove(activity.passengerList.size() - 1);
			activity.extraPlaceholderAdded = false;
			activity.cusIdType = ((TravelInfo) activity.passengerList.get(activity.selectedCusIndex)).getIdType();
			activity.idType = activity.cusIdType;
			activity.gotoTag = FlightPayActivity.passengerEditTag;
			activity.mainHandler.sendEmptyMessage(5);
		} else if (position == activity.passengerList.size() - 1) {

			// the last entry is the add placeholder; new passengers are capped by the remaining tickets (at most 6)
			int saveTicket = 0;

			try {
				saveTicket = Math.min(6, Integer
						.valueOf(activity.remainTicketCount));
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				Toast.makeText(activity, "解析余票数异常", Toast.LENGTH_SHORT)
						.show();
			}

			Log.d("LL", "cusList.size() = " + activity.passengerList.size());
			Log.d("LL", "saveTicket = " + saveTicket);
			// Size minus one counts real passengers: with 3 passengers and 4 tickets left, 3 < 4
			// allows another; with 3 left the shortage toast shows.
			if ((activity.passengerList.size() - 1) < saveTicket) {
				activity.passengerList.remove(activity.passengerList.size() - 1);
				Log.d("LL", "cusList.remove(arg2) = "
						+ activity.passengerList.size());
				activity.extraPlaceholderAdded = false;
				activity.mainHandler
						.sendEmptyMessage(3);
			} else {
				Toast.makeText(activity, "余票数不足", Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

}
