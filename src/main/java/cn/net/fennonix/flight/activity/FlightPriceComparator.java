/*
 * Orders flight rows, held as maps, by the ascending integer value of their finalPrice string;
 * compare casts both arguments to Map and delegates to compareByFinalPrice.
 */
package cn.net.fennonix.flight.activity;

import java.util.Comparator;
import java.util.Map;

class FlightPriceComparator implements Comparator {
	final FlightListActivity activity;

	FlightPriceComparator(FlightListActivity activity) {
		this.activity = activity;
	}

	/**
	 * A missing or non-numeric finalPrice throws NumberFormatException, so every row must carry a
	 * decimal integer string.
	 */
	public int compareByFinalPrice(Map lhs, Map rhs) {
		Integer.valueOf((String) lhs.get("finalPrice"));
		return Integer.valueOf((String) lhs.get("finalPrice")).compareTo(
				Integer.valueOf((String) rhs.get("finalPrice")));
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByFinalPrice((Map) lhs, (Map) rhs);
	}

}
