/*
 * Stand-in for the order services (SOAP): saveOrders, ticketRecord, refund4TicketOrder and
 * updateOrderAndTicket of the ticket service, getMerchantID of the user service, pay and umPay of
 * the payment service, getOrder and getOrderDetail of the order search. It prices each order at
 * the fares of the flight and cabin held by the flight search (Flights), stores it with its
 * flight, passengers and services, takes its payment, finds it again by number or by the user's
 * phone, and refunds the tickets chosen; issue() is the ticket office issuing a paid order's tickets.
 */
package standin;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Orders {

	/** a passenger of an order with the ticket sold to him. */
	public static final class Passenger {
		public String name = "";
		public String idType = "";
		public String id = "";
		public String phone = "";
		public boolean child;
		public int insurance;
		public int ticketPrice;
		public int buildFee;
		public int oilFee;
		/** the ticket number, "" until the ticket is issued. */
		public String ticketNumber = "";
		/** the ticket's status, in the order statuses' codes. */
		public String status = "0";
	}

	/** an order: who booked it, the flight, the passengers, the services and the state. */
	public static final class Order {
		public String number;
		public String userId;
		/** the user's phone, by which getOrder finds the order. */
		public String phone;
		public String contactName = "";
		public String contactPhone = "";
		/** "-1" for the user's own order, else the merchant who booked it. */
		public String merchantId = "-1";
		/** "1" when paid in points, with the points in amount. */
		public String consumeType = "0";
		public String amount = "0";
		public String flightNo = "";
		public String depDate = "";
		public String depTime = "";
		public String arrDate = "";
		public String arrTime = "";
		public String org = "";
		public String dst = "";
		public String fltClass = "";
		public String orgTerm = "";
		public String dstTerm = "";
		public String planeType = "";
		/** the cabin's fare, the full (Y) fare a child's fare is half of, the discount in percent of it. */
		public int fare;
		public int fullFare;
		public float discount = 100;
		/** the add-on package code, the itinerary's delivery ("1" none, "3" by post) and address. */
		public String packageCode = "0";
		public String tripType = "1";
		public String address = "";
		public final List<Passenger> passengers = new ArrayList<Passenger>();
		/** service code ("2" itinerary post, "3" insurance, "4".."7" add-ons) to its price. */
		public final Map<String, Integer> services = new LinkedHashMap<String, Integer>();
		/** "0" unpaid, "1" paid; the other codes of the order list follow later. */
		public String status = "0";
		public Date created = new Date();
		public String manufacturersCode = "";
		/** the UMPay trade opened for the order, "" when none. */
		public String tradeNo = "";
		/** how it was paid: "debit <card number>", "" while unpaid. */
		public String paidBy = "";

		public int ticketsTotal() {
			int sum = 0;
			for (Passenger passenger : passengers) {
				sum += passenger.ticketPrice;
			}
			return sum;
		}

		public int total() {
			int sum = 0;
			for (Passenger passenger : passengers) {
				sum += passenger.ticketPrice + passenger.buildFee + passenger.oilFee;
			}
			for (int price : services.values()) {
				sum += price;
			}
			return sum;
		}
	}

	private final Users users;
	private final Flights flights;
	private final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
	private final AtomicInteger nextNumber = new AtomicInteger(1);
	private final AtomicInteger nextTicket = new AtomicInteger(1);

	/** setting: the merchant id of each business user (user id to merchant id). */
	public final Map<String, String> merchants = new ConcurrentHashMap<String, String>();

	Orders(Users users, Flights flights) {
		this.users = users;
		this.flights = flights;
	}

	public Order get(String number) {
		return orders.get(number);
	}

	/** the orders of the user with that phone, oldest first. */
	public List<Order> byPhone(String phone) {
		List<Order> found = new ArrayList<Order>();
		for (Order order : orders.values()) {
			if (order.phone.equals(phone)) {
				found.add(order);
			}
		}
		found.sort((a, b) -> a.number.compareTo(b.number));
		return found;
	}

	/**
	 * the ticket office issues the tickets of a paid order, or of a merchant's order that its
	 * merchant approves: a ticket number for each passenger, and the order and its tickets issued
	 * ("3"). False when there is nothing to issue.
	 */
	public boolean issue(Order order) {
		if (!"1".equals(order.status) && !("0".equals(order.status) && !"-1".equals(order.merchantId))) {
			return false;
		}
		for (Passenger passenger : order.passengers) {
			passenger.ticketNumber = String.format("999-%010d", nextTicket.getAndIncrement());
			passenger.status = "3";
		}
		order.status = "3";
		return true;
	}

	void register(HttpStandIn http) {
		http.soap("saveOrders", (request, headers) -> saveOrders(request));
		http.soap("ticketRecord", (request, headers) -> {
			Order order = orders.get(request.text("order_number"));
			if (order == null) {
				return fail("订单不存在");
			}
			order.manufacturersCode = request.text("manufacturers_code");
			return new Soap.Item("return").add("status", "OK");
		});
		http.soap("refund4TicketOrder", (request, headers) -> {
			Soap.Item refund = request.child("arg0");
			List<String> codes = new ArrayList<String>();
			for (Soap.Item code : refund == null ? new ArrayList<Soap.Item>() : refund.all("ticketCodes")) {
				codes.add(code.text);
			}
			// the order's own refund: the tickets are refunded ("8")
			return refund(refund == null ? "" : refund.text("orderNumber"), codes, "8");
		});
		// a merchant's order: the tickets and the order take the status sent ("-1", refund under way)
		http.soap("updateOrderAndTicket", (request, headers) -> refund(request.text("arg0"),
				request.text("arg1").isEmpty() ? new ArrayList<String>() : Arrays.asList(request.text("arg1").split(",")),
				request.text("arg2")));
		http.soap("getMerchantID", (request, headers) -> new Soap.Item("return").add("code",
				merchants.getOrDefault(request.text("arg0"), "empty")));
		http.soap("pay", (request, headers) -> pay(request.child("arg0")));
		http.soap("umPay", (request, headers) -> umPay(request.text("arg0"), request.text("arg1")));
		http.soap("getOrder", (request, headers) -> {
			Soap.Item answer = new Soap.Item("return").add("status", "OK");
			for (Order order : byPhone(request.text("arg0"))) {
				answer.add(listed(order));
			}
			return answer;
		});
		http.soap("getOrderDetail", (request, headers) -> {
			Order order = orders.get(request.text("arg0"));
			return order == null ? fail("订单不存在") : new Soap.Item("return").add("status", "OK").add(detail(order));
		});
	}

	private Soap.Item saveOrders(Soap.Item request) {
		Soap.Item param = request.child("arg2");
		if (param == null) {
			return fail("缺少订单参数");
		}
		Soap.Item trip = param.child("tripTicket");
		String existing = param.text("orderNumber");
		if (existing.length() > 0) {
			// an order already made: its itinerary's delivery details are sent again
			Order order = orders.get(existing);
			if (order == null) {
				return fail("订单不存在");
			}
			if (trip != null) {
				order.address = trip.text("address");
			}
			return saved(order);
		}
		Order order = new Order();
		order.userId = request.text("arg0");
		Users.User user = users.get(order.userId);
		order.contactName = param.text("contactName");
		order.contactPhone = param.text("contactinfo");
		order.phone = user != null && user.phone.length() > 0 ? user.phone : order.contactPhone;
		if (param.child("merchant_id") != null) {
			order.merchantId = param.text("merchant_id");
		}
		if ("1".equals(param.text("consumeType"))) {
			order.consumeType = "1";
			order.amount = param.text("amount");
		}
		Soap.Item pack = request.child("arg1");
		order.packageCode = pack == null || pack.text("packageCode").isEmpty() ? "0" : pack.text("packageCode");
		if (trip != null) {
			order.tripType = trip.text("type");
			order.address = trip.text("address");
		}

		Soap.Item segment = param.child("airSegments");
		if (segment == null) {
			return fail("缺少航班");
		}
		order.flightNo = segment.text("airline");
		String[] departure = segment.text("depTime").split(" ");
		order.depDate = departure[0];
		order.fltClass = segment.text("fltClass");
		Flights.Flight flight = flights.flight(order.depDate, order.flightNo);
		Map<String, String> cabin = null;
		for (int i = 0; flight != null && i < flight.cabins.size(); i++) {
			if (flight.cabins.get(i).get("fareCabin").equals(order.fltClass)) {
				cabin = flight.cabins.get(i);
			}
		}
		if (cabin == null) {
			return fail("没有这个航班或舱位");
		}
		order.depTime = flight.fields.get("depTime");
		order.arrDate = order.depDate;
		order.arrTime = flight.fields.get("arriTime");
		order.org = flight.fields.get("orgAirport");
		order.dst = flight.fields.get("dstAirport");
		order.orgTerm = flight.fields.get("orgTerm");
		order.dstTerm = flight.fields.get("dstTerm");
		order.planeType = flight.fields.get("plainStyle");
		try {
			order.fare = Integer.parseInt(cabin.get("finalPrice"));
			order.fullFare = Integer.parseInt(cabin.get("ChildCode"));
			order.discount = Float.parseFloat(cabin.get("disCode"));
			int buildFee = Integer.parseInt(flight.fields.get("airportTax"));
			int oilFee = Integer.parseInt(flight.fields.get("fuelTax"));
			List<Soap.Item> people = param.all("adultSegments");
			List<Soap.Item> insurances = param.all("insurances");
			if (people.isEmpty()) {
				return fail("没有乘机人");
			}
			for (int i = 0; i < people.size(); i++) {
				Soap.Item person = people.get(i);
				Passenger passenger = new Passenger();
				passenger.name = person.text("name");
				passenger.idType = person.text("idType");
				passenger.id = person.text("id");
				passenger.phone = person.text("phone");
				passenger.child = "Y".equals(person.text("isChild"));
				passenger.insurance = i < insurances.size() ? Integer.parseInt(insurances.get(i).text("insuranceCount")) : 0;
				String rare = rareCharacter(passenger.name);
				if (rare != null) {
					return fail("乘机人姓名中含有生僻字'" + rare + "'");
				}
				price(order, passenger, buildFee, oilFee);
				order.passengers.add(passenger);
			}
		} catch (NumberFormatException e) {
			return fail("价格或保险份数有误");
		}
		int insurance = 0;
		for (Passenger passenger : order.passengers) {
			insurance += 20 * passenger.insurance;
		}
		if ("3".equals(order.tripType)) {
			order.services.put("2", 20);
		}
		if (insurance > 0) {
			order.services.put("3", insurance);
		}
		int addOn = "4".equals(order.packageCode) || "5".equals(order.packageCode) ? 10
				: "6".equals(order.packageCode) || "7".equals(order.packageCode) ? 15 : 0;
		if (addOn > 0) {
			order.services.put(order.packageCode, addOn * order.passengers.size());
		}
		order.number = new SimpleDateFormat("yyMMdd").format(order.created)
				+ String.format("%05d", nextNumber.getAndIncrement());
		orders.put(order.number, order);
		return saved(order);
	}

	/**
	 * an adult pays the cabin's fare with the airport and fuel taxes; a child half the full fare
	 * (half the cabin's fare above it), no airport tax and half the fuel tax. A passenger without
	 * insurance pays 20 more for the ticket.
	 */
	private static void price(Order order, Passenger passenger, int buildFee, int oilFee) {
		if (passenger.child) {
			passenger.ticketPrice = (order.discount <= 100 ? order.fullFare : order.fare) / 2;
			passenger.oilFee = oilFee / 2;
		} else {
			passenger.ticketPrice = order.fare;
			passenger.buildFee = buildFee;
			passenger.oilFee = oilFee;
		}
		if (passenger.insurance == 0) {
			passenger.ticketPrice += 20;
		}
	}

	/** the first character of the name that the ticketing system's character set lacks, or null. */
	private static String rareCharacter(String name) {
		Charset charset = Charset.forName("GB2312");
		for (int i = 0; i < name.length(); i++) {
			if (!charset.newEncoder().canEncode(name.charAt(i))) {
				return name.substring(i, i + 1);
			}
		}
		return null;
	}

	private static Soap.Item saved(Order order) {
		return new Soap.Item("return").add("status", "OK").add("orderNumber", order.number)
				.add("totalPrice", order.total() + ".00")
				.add(new Soap.Item("priceDetail").add("thirdTicketPrice", order.fare + ".00"));
	}

	private Soap.Item pay(Soap.Item pay) {
		if (pay == null) {
			return fail("缺少支付信息");
		}
		Order order = orders.get(pay.text("order_number"));
		String problem = order == null ? "订单不存在"
				: !"0".equals(order.status) ? "订单已支付"
				: !String.valueOf(order.total()).equals(pay.text("amount")) ? "支付金额与订单金额不符"
				: !luhn(pay.text("bank_number")) ? "银行卡号有误"
				: pay.text("bank_name").isEmpty() ? "持卡人姓名不能为空"
				: !pay.text("bank_identify").matches("\\d{17}[\\dX]") ? "持卡人证件号码有误"
				: !pay.text("mobile").matches("1\\d{10}") ? "手机号码有误"
				: pay.text("bank_address").isEmpty() || pay.text("bank_city").isEmpty() ? "开户行省份和城市不能为空" : null;
		if (problem != null) {
			return fail(problem);
		}
		String rare = rareCharacter(pay.text("bank_name"));
		if (rare != null) {
			return fail("持卡人姓名中含有生僻字'" + rare + "'");
		}
		order.status = "1";
		order.paidBy = "debit " + pay.text("bank_number");
		for (Passenger passenger : order.passengers) {
			passenger.status = "1";
		}
		return new Soap.Item("return").add("status", "OK").add("order_number", order.number);
	}

	/** refunds those issued tickets of the order: they and the order take that status. */
	private Soap.Item refund(String number, List<String> codes, String status) {
		Order order = orders.get(number);
		if (order == null) {
			return fail("订单不存在");
		}
		if (codes.isEmpty()) {
			return fail("请选择要退的机票");
		}
		List<Passenger> chosen = new ArrayList<Passenger>();
		for (String code : codes) {
			Passenger ticket = null;
			for (Passenger passenger : order.passengers) {
				if (passenger.ticketNumber.length() > 0 && passenger.ticketNumber.equals(code)) {
					ticket = passenger;
				}
			}
			if (ticket == null || !"3".equals(ticket.status)) {
				return fail("机票" + code + "不能退票");
			}
			chosen.add(ticket);
		}
		for (Passenger ticket : chosen) {
			ticket.status = status;
		}
		order.status = status;
		return new Soap.Item("return").add("status", "OK").add("order_number", order.number);
	}

	/** a card number of 16 to 19 digits whose Luhn check digit is right. */
	private static boolean luhn(String number) {
		if (!number.matches("\\d{16,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int digit = number.charAt(number.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}

	private Soap.Item umPay(String number, String fen) {
		Order order = orders.get(number);
		String problem = order == null ? "订单不存在"
				: !"0".equals(order.status) ? "订单已支付"
				: !String.valueOf(order.total() * 100).equals(fen) ? "支付金额与订单金额不符" : null;
		if (problem != null) {
			return new Soap.Item("return").add("status", "FAIL").add("trade_no", "").add("token", "")
					.add("description", problem);
		}
		order.tradeNo = "UM" + order.number;
		return new Soap.Item("return").add("status", "OK").add("trade_no", order.tradeNo)
				.add("token", Integer.toHexString(order.tradeNo.hashCode()));
	}

	/** an order as the order list reads it. */
	private static Soap.Item listed(Order order) {
		Passenger first = order.passengers.get(0);
		Soap.Item flight = new Soap.Item("ft").add("airline", order.flightNo).add("startDate", order.depDate)
				.add("startTime", order.depTime).add("arriveDate", order.arrDate).add("arriveTime", order.arrTime)
				.add("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(order.created))
				.add("org", order.org).add("dst", order.dst).add("fltClass", order.fltClass)
				.add("id_type", first.idType).add("oil_fee", first.oilFee).add("build_fee", first.buildFee)
				.add("receipt_type", order.tripType).add("passenger_type", first.child ? "2" : "1")
				.add("ticket_number", first.ticketNumber).add("ticket_price", first.ticketPrice)
				.add("total_price", order.total()).add("arrival_term", order.dstTerm)
				.add("departure_term", order.orgTerm);
		return new Soap.Item("orders").add("order_number", order.number).add("order_price", order.total() + ".00")
				.add("all_ticket_price", order.ticketsTotal() + ".00").add("consumeType", order.consumeType)
				.add("amount", order.amount).add("merchant_id", order.merchantId).add("status", order.status)
				.add(flight).add(services(order));
	}

	/** an order as its detail reads it: the prices, the services and a ticket per passenger. */
	private static Soap.Item detail(Order order) {
		Soap.Item tickets = Soap.Item.object("allReceiptTicketVo");
		for (Passenger passenger : order.passengers) {
			tickets.add(new Soap.Item("receiptTicketVo").add(new Soap.Item("flightTicketVo")
					.add("passenger_name", passenger.name).add("passenger_identification", passenger.id)
					.add("passenger_mobile", passenger.phone).add("id_type", passenger.idType)
					.add("passenger_type", passenger.child ? "2" : "1").add("insurance", passenger.insurance)
					.add("ticket_number", passenger.ticketNumber).add("ticket_price", passenger.ticketPrice)
					.add("build_fee", passenger.buildFee).add("oil_fee", passenger.oilFee)
					.add("status", passenger.status).add("airline", order.flightNo).add("org", order.org)
					.add("dst", order.dst)));
		}
		return new Soap.Item("orderdetail").add("order_number", order.number)
				.add("order_price", order.total() + ".00").add("all_ticket_price", order.ticketsTotal() + ".00")
				.add("status", order.status).add(services(order)).add(tickets);
	}

	private static Soap.Item services(Order order) {
		Soap.Item services = Soap.Item.object("servicesprices");
		for (Map.Entry<String, Integer> service : order.services.entrySet()) {
			services.add(new Soap.Item("servicePrice").add("service_code", service.getKey())
					.add("service_price", service.getValue() + ".00"));
		}
		return services;
	}

	private static Soap.Item fail(String description) {
		return new Soap.Item("return").add("status", "FAIL").add("description", description);
	}
}
