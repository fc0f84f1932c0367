/*
 * Stand-in for the flight search service (SOAP searchFlight of FlightSearchManagerService): holds
 * the flights of stubs/data/flights.txt, dated from the server's today (Clock), and answers a
 * search with the flights held for the asked date, origin and destination city (the codes of the
 * app's cityCode array), each with its cabins.
 */
package standin;

import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Flights {

	static final String[] FLIGHT_FIELDS = { "airline", "orgCity", "dstCity", "orgAirport", "dstAirport", "orgTerm",
			"dstTerm", "depTime", "arriTime", "stop", "plainStyle", "airportTax", "fuelTax" };
	static final String[] CABIN_FIELDS = { "fareCabin", "fareBasis", "finalPrice", "onewayPrice", "discountRate",
			"disCode", "ChildCode", "payCode", "remain", "refundRule", "saveMoney", "resourceCode", "plcId", "disc",
			"extReward", "profits" };

	/** a flight on a date: its fields by the names above, and its cabins. */
	public static final class Flight {
		public final String date;
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
		public final List<Map<String, String>> cabins = new ArrayList<Map<String, String>>();

		Flight(String date) {
			this.date = date;
		}
	}

	private final List<Flight> held = new ArrayList<Flight>();

	Flights(Clock clock) {
		try {
			Flight flight = null;
			for (String line : Files.readAllLines(new File("stubs/data/flights.txt").toPath())) {
				String[] parts = line.split("\\|", -1);
				if (parts[0].equals("F")) {
					Calendar day = Calendar.getInstance();
					day.setTime(clock.today());
					day.add(Calendar.DATE, Integer.parseInt(parts[1]));
					flight = new Flight(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
					put(flight.fields, FLIGHT_FIELDS, parts, 2);
					held.add(flight);
				} else if (parts[0].equals("C")) {
					Map<String, String> cabin = new LinkedHashMap<String, String>();
					put(cabin, CABIN_FIELDS, parts, 1);
					flight.cabins.add(cabin);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("stubs/data/flights.txt", e);
		}
	}

	private static void put(Map<String, String> map, String[] names, String[] parts, int from) {
		for (int i = 0; i < names.length; i++) {
			map.put(names[i], parts[from + i]);
		}
	}

	/** the flights held for that date ("yyyy-MM-dd") from one city to another (city codes). */
	public synchronized List<Flight> find(String date, String orgCity, String dstCity) {
		List<Flight> found = new ArrayList<Flight>();
		for (Flight flight : held) {
			if (flight.date.equals(date) && flight.fields.get("orgCity").equals(orgCity)
					&& flight.fields.get("dstCity").equals(dstCity)) {
				found.add(flight);
			}
		}
		return found;
	}

	/** the flight held with that number on that date ("yyyy-MM-dd"), or null. */
	public synchronized Flight flight(String date, String number) {
		for (Flight flight : held) {
			if (flight.date.equals(date) && flight.fields.get("airline").equals(number)) {
				return flight;
			}
		}
		return null;
	}

	void register(HttpStandIn http) {
		http.soap("searchFlight", (request, headers) -> {
			Soap.Item parameter = request.child("arg0");
			String date = parameter == null ? "" : parameter.text("date");
			String orgCity = parameter == null ? "" : parameter.text("orgCity");
			String dstCity = parameter == null ? "" : parameter.text("dstCity");
			Soap.Item echo = new Soap.Item("flightSearchParameter").add("date", date).add("dstCity", dstCity)
					.add("orgCity", orgCity);
			Soap.Item answer = new Soap.Item("return");
			if (!validDate(date) || !orgCity.matches("[A-Z]{3}") || !dstCity.matches("[A-Z]{3}")) {
				return answer.add("status", "FAIL").add("code", "01002").add(echo);
			}
			List<Flight> found = find(date, orgCity, dstCity);
			if (found.isEmpty()) {
				return answer.add("status", "FAIL").add("code", "01011").add(echo);
			}
			Soap.Item messages = new Soap.Item("flightSearchMessages");
			for (Flight flight : found) {
				Soap.Item item = new Soap.Item("flight");
				for (Map.Entry<String, String> field : flight.fields.entrySet()) {
					if (!field.getKey().endsWith("City")) {
						item.add(field.getKey(), field.getValue());
					}
				}
				Soap.Item cabins = new Soap.Item("cabins");
				for (Map<String, String> cabin : flight.cabins) {
					Soap.Item cabinItem = new Soap.Item("cabin");
					for (Map.Entry<String, String> field : cabin.entrySet()) {
						cabinItem.add(field.getKey(), field.getValue());
					}
					cabins.add(cabinItem);
				}
				messages.add(item.add(cabins));
			}
			return answer.add("status", "OK").add("code", "00000").add(echo)
					.add("flightSearchReceiptMessage", found.size() + " flights").add(messages);
		});
	}

	private static boolean validDate(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		try {
			format.parse(date);
			return date.length() == 10;
		} catch (ParseException e) {
			return false;
		}
	}
}
