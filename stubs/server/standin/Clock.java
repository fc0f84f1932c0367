/*
 * Stand-in for the flight search service's clock (SOAP getServerTime): the server's date, which
 * the search, subscription and booking screens use in place of the phone's.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Clock {

	/** setting: the server's date; null means today. */
	public volatile Date today;

	public Date today() {
		return today == null ? new Date() : today;
	}

	void register(HttpStandIn http) {
		http.soap("getServerTime", (request, headers) -> new Soap.Item("return").add("status", "OK")
				.add("result", new SimpleDateFormat("yyyy-M-d").format(today())));
	}
}
