/*
 * Orders flight maps by their depTime strings compared character by character, which matches clock
 * order for zero-padded HH:mm values.
 */
package cn.net.fennonix.flight.activity;

import java.util.Comparator;
import java.util.Map;

class DepTimeComparator implements Comparator {
	final FlightListActivity activity;

	DepTimeComparator(FlightListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 航班起飞时间从早到晚排序
	 */
	public int compareDepTime(Map<String, String> o1, Map<String, String> o2) {
		// A missing depTime becomes the text "null", which sorts after any time that starts with a
		// digit.
		String depTime1 = String.valueOf(o1.get("depTime"));
		String depTime2 = String.valueOf(o2.get("depTime"));
		return depTime1.compareTo(depTime2);
	}

	@SuppressWarnings("unchecked")
	@Override
	public int compare(Object o1, Object o2) {

		return compareDepTime((Map<String, String>) o1,
				(Map<String, String>) o2);
	}

}
