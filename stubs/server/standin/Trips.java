/*
 * Stand-in for the trip service (REST flight-app/WebServices/orderSearchJson/...): the trips of a
 * user (getFlightTicketsByUserId/{userId}), one a paid order that the order service (Orders) holds
 * for the user's phone, with the user's own ticket of it, and the open-ticket setting
 * (updateFlightTicketOpenInfo/{userId}/{ticketNumber}/1 opens the ticket). A ticket the order
 * service has not numbered yet gets its number here. Opening a ticket puts the member, with the profile the member
 * service (Members) holds, among the travellers of that flight (Travellers).
 */
package standin;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Trips {

	private final Users users;
	private final Orders orders;
	private final Members members;
	private final Travellers travellers;
	/** the numbers given here to tickets the order service has not numbered. */
	private final Map<Orders.Passenger, String> numbers = new IdentityHashMap<Orders.Passenger, String>();
	/** the tickets opened ("1"); any other is closed ("0"). */
	private final Map<Orders.Passenger, String> open = new IdentityHashMap<Orders.Passenger, String>();
	private final AtomicLong nextNumber = new AtomicLong(7812000000001L);

	Trips(Users users, Orders orders, Members members, Travellers travellers) {
		this.users = users;
		this.orders = orders;
		this.members = members;
		this.travellers = travellers;
	}

	/** the open setting of the user's ticket of that order ("0" or "1"). */
	public synchronized String open(String orderNumber) {
		Orders.Order order = orders.get(orderNumber);
		return open.getOrDefault(own(order, users.get(order.userId)), "0");
	}

	/** a paid order is a trip; a refunded or refunding one no more. */
	private static boolean isTrip(Orders.Order order) {
		return order.status.matches("1|2|3|12");
	}

	/** the user's own ticket of the order: the one with the member's ID number, else the first. */
	private Orders.Passenger own(Orders.Order order, Users.User user) {
		String id = members.profile(user.phone).identifyNumber;
		for (Orders.Passenger passenger : order.passengers) {
			if (passenger.id.equals(id)) {
				return passenger;
			}
		}
		return order.passengers.get(0);
	}

	/** the orders of the user (none while the user has no phone). */
	private List<Orders.Order> booked(Users.User user) {
		return user.phone.isEmpty() ? new ArrayList<Orders.Order>() : orders.byPhone(user.phone);
	}

	private String number(Orders.Passenger passenger) {
		if (!passenger.ticketNumber.isEmpty()) {
			return passenger.ticketNumber;
		}
		return numbers.computeIfAbsent(passenger, key -> "999-" + nextNumber.getAndIncrement());
	}

	private synchronized JSONObject trips(Users.User user) throws Exception {
		JSONArray tickets = new JSONArray();
		for (Orders.Order order : booked(user)) {
			if (isTrip(order)) {
				Orders.Passenger ticket = own(order, user);
				tickets.put(new JSONObject().put("airline", order.flightNo)
						.put("startTime", order.depDate + " " + order.depTime).put("open", open.getOrDefault(ticket, "0"))
						.put("orderId", order.number).put("ticket_number", number(ticket)));
			}
		}
		// the service writes a list of one as that one object
		JSONObject info = new JSONObject().put("status", "OK").put("tickets",
				tickets.length() == 1 ? tickets.get(0) : tickets);
		return new JSONObject().put("returnTicketInfo", info);
	}

	/** opens the user's ticket of that number; false when the user has none. */
	private synchronized boolean open(Users.User user, String ticketNumber) {
		for (Orders.Order order : booked(user)) {
			Orders.Passenger ticket = own(order, user);
			if (isTrip(order) && number(ticket).equals(ticketNumber)) {
				if (open.put(ticket, "1") == null) {
					Members.Profile profile = members.profile(user.phone);
					travellers.add(new Travellers.Traveller(order.depDate.replace("-", ""), order.flightNo,
							user.userId, profile.anotherName == null ? ticket.name : profile.anotherName,
							profile.sex, profile.age, profile.city));
				}
				return true;
			}
		}
		return false;
	}

	void register(HttpStandIn http) {
		http.page("/flight-app/WebServices/orderSearchJson/", (rest, exchange, body) -> {
			String[] parts = rest.split("/");
			Users.User user = parts.length > 1 ? users.get(parts[1]) : null;
			if (user == null) {
				return null;
			}
			if (parts[0].equals("getFlightTicketsByUserId") && parts.length == 2) {
				return HttpStandIn.Reply.text("application/json;charset=utf-8", trips(user).toString());
			}
			if (parts[0].equals("updateFlightTicketOpenInfo") && parts.length == 4 && parts[3].equals("1")) {
				boolean done = open(user, parts[2]);
				return HttpStandIn.Reply.text("application/json;charset=utf-8", new JSONObject()
						.put("stringVo", new JSONObject().put("result", done ? "success!" : "error:no such ticket!"))
						.toString());
			}
			return null;
		});
	}
}
