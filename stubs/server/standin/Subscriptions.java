/*
 * Stand-in for the low-fare subscription service (SOAP at
 * /flight/WebServices/FlightSubscribeManagerService): stores each user's subscriptions (a city
 * pair, a date range, a price range), lists them and cancels them.
 */
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class Subscriptions {

	/** a subscription the service holds. */
	public static final class Subscription {
		public final String id;
		public final String userId;
		public final String orgCity;
		public final String dstCity;
		public final String startDate;
		public final String endDate;
		public final double minPrice;
		public final double maxPrice;
		public final String mobile;
		/** "1" while active, "0" once cancelled. */
		public volatile String status = "1";

		Subscription(String id, Soap.Item vo) {
			this.id = id;
			userId = vo.text("user_id");
			orgCity = vo.text("orgCity");
			dstCity = vo.text("dstCity");
			startDate = vo.text("start_date");
			endDate = vo.text("end_date");
			minPrice = Double.parseDouble(vo.text("min_price"));
			maxPrice = Double.parseDouble(vo.text("max_price"));
			mobile = vo.text("user_mobile");
		}
	}

	private final Users users;
	private final Map<String, List<Subscription>> byUser = new ConcurrentHashMap<String, List<Subscription>>();
	private final AtomicInteger nextId = new AtomicInteger(1);

	Subscriptions(Users users) {
		this.users = users;
	}

	/** the user's subscriptions, oldest first. */
	public List<Subscription> of(String userId) {
		List<Subscription> held = byUser.get(userId);
		return held == null ? new ArrayList<Subscription>() : new ArrayList<Subscription>(held);
	}

	void register(HttpStandIn http) {
		http.soap("createSubscribe", (request, headers) -> {
			Soap.Item answer = new Soap.Item("return");
			Soap.Item vo = request.child("arg0");
			String refusal = vo == null ? "参数错误" : check(vo);
			if (refusal != null) {
				return answer.add("status", "FAIL").add("description", refusal);
			}
			Subscription subscription = new Subscription(String.valueOf(nextId.getAndIncrement()), vo);
			byUser.computeIfAbsent(subscription.userId, id -> new CopyOnWriteArrayList<Subscription>()).add(subscription);
			return answer.add("status", "OK").add("id", subscription.id);
		});
		http.soap("getSubscribeByUserId", (request, headers) -> {
			Soap.Item answer = new Soap.Item("return");
			String userId = request.text("arg0");
			if (users.get(userId) == null) {
				return answer.add("status", "FAIL").add("description", "用户不存在");
			}
			answer.add("status", "OK");
			SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd");
			for (Subscription held : of(userId)) {
				answer.add(new Soap.Item("subscribes").add("id", held.id).add("status", held.status)
						.add("orgCity", held.orgCity).add("dstCity", held.dstCity)
						.add("start_date", shown.format(day(held.startDate)))
						.add("end_date", shown.format(day(held.endDate)))
						.add("min_price", held.minPrice).add("max_price", held.maxPrice));
			}
			return answer;
		});
		http.soap("cancelSubscribe", (request, headers) -> {
			String id = request.text("arg0");
			for (List<Subscription> held : byUser.values()) {
				for (Subscription subscription : held) {
					if (subscription.id.equals(id) && "1".equals(subscription.status)) {
						subscription.status = "0";
						return new Soap.Item("return").add("status", "OK");
					}
				}
			}
			return new Soap.Item("return").add("status", "FAIL").add("description", "预约不存在或已取消");
		});
	}

	/** why the service refuses that subscription, or null when it takes it. */
	private String check(Soap.Item vo) {
		if (users.get(vo.text("user_id")) == null) {
			return "用户不存在";
		}
		if (vo.text("orgCity").length() != 3 || vo.text("dstCity").length() != 3
				|| vo.text("orgCity").equals(vo.text("dstCity"))) {
			return "城市错误";
		}
		try {
			if (day(vo.text("end_date")).before(day(vo.text("start_date")))) {
				return "日期错误";
			}
			if (Double.parseDouble(vo.text("min_price")) > Double.parseDouble(vo.text("max_price"))) {
				return "价格错误";
			}
		} catch (ParseException | RuntimeException e) {
			return "参数错误";
		}
		return null;
	}

	private static java.util.Date day(String text) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		return format.parse(text);
	}
}
