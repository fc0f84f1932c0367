/*
 * Orders trip maps newest first by the Date stored under dateTime, so a later date sorts ahead of
 * an earlier one.
 */
package cn.net.fennonix.flight.activity;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;

class TripDateComparator implements Comparator<Map<String, Object>> {
	final MyTripActivity activity;

	TripDateComparator(MyTripActivity activity) {
		this.activity = activity;
	}

	public int compareTrips(Map<String, Object> firstTrip, Map<String, Object> secondTrip) {
		Date firstTime = (Date) firstTrip.get("dateTime");
		Date secondTime = (Date) secondTrip.get("dateTime");
		// The reversed operands give descending order; a missing or non-Date dateTime throws
		// NullPointerException or ClassCastException.
		return secondTime.compareTo(firstTime);
	}

	@Override
	public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
		return compareTrips( lhs, rhs );
	}
}
