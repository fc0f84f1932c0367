/*
 * Handles a tap on a row of the activity's stored-customer list by copying that entry's name,
 * phone, ID number and ID type into the activity, recording the row and an edit tag, then sending
 * message 5 to the main handler.
 */
package cn.net.fennonix.flight.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.net.fennonix.flight.method.TravelInfo;

class CabinItemClickListener implements AdapterView.OnItemClickListener {
	final FlightPayActivity activity;

	CabinItemClickListener(FlightPayActivity activity){
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		TravelInfo mTravelInfo = new TravelInfo();
		// The fresh TravelInfo is replaced at once by the list entry; that entry must be a
		// TravelInfo or the cast throws.
		mTravelInfo = (TravelInfo)activity.dbCusList.get(position);
		activity.contactName = mTravelInfo.getName();
		activity.contactPhone = mTravelInfo.getPhone();
		activity.contactIdNumber = mTravelInfo.getIdentification();
		activity.orgIdType = mTravelInfo.getIdType();
		activity.idType = activity.orgIdType;
		activity.gotoTag = FlightPayActivity.dbEditTag;
		activity.dbListEditPosition = position;
		activity.mainHandler.sendEmptyMessage(5);
	}

}
