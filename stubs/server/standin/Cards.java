/*
 * Stand-in for the member card services (JSON over HTTP) that the points screens call: each
 * user's points balance and payment password (UserService getAmount, needPassword,
 * setPayPassword), transfers between members with an SMS code sent to the sender's phone
 * (CardService transferRequest, transferRetry, transfer, transferRecord), the trade records
 * (getTradeDetail), paying an order of the order service with points (CardPaymentService amountPay:
 * the user's unpaid order booked at that points price is marked paid), topping up with a
 * physical card (charge, cards seeded from stubs/data/cards.txt) or online (buyPlatformCard: the
 * order is credited once the Alipay or UMPay stand-in reports its trade paid), the recipient's
 * lookup by phone (MemberUserService FindByPhoneNumber) and the help page. A member is a user of
 * the user service with an access key and a phone.
 */
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alipay.MobileSecurePayer;
import com.umpay.creditcard.android.UmpayActivity;

public final class Cards {

	/** a user's points account. */
	public static final class Account {
		public int balance;
		/** the payment password, "" until it is set. */
		public String password = "";
	}

	/** a transfer: opened by transferRequest (status "0"), done by transfer (status "1"). */
	public static final class Transfer {
		public final int id;
		public final String userId, targetMobile;
		public String code, status = "0", updateTime = "";
		public int amount;

		Transfer(int id, String userId, String targetMobile) {
			this.id = id;
			this.userId = userId;
			this.targetMobile = targetMobile;
		}
	}

	/** a trade: type "1" consume, "2" transfer, "3" top-up; the balances after it. */
	public static final class Trade {
		public final String type, sourceId, destinationId, time;
		public final int amount, sourceBalance, destinationBalance;

		public Trade(String type, int amount, String sourceId, int sourceBalance, String destinationId, int destinationBalance) {
			this.type = type;
			this.amount = amount;
			this.sourceId = sourceId;
			this.sourceBalance = sourceBalance;
			this.destinationId = destinationId;
			this.destinationBalance = destinationBalance;
			this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		}
	}

	/** a physical points card. */
	public static final class Card {
		public final String password;
		public final int points;
		public boolean used;

		public Card(String password, int points) {
			this.password = password;
			this.points = points;
		}
	}

	/** an online top-up: credited once, when its trade is paid. */
	static final class TopUp {
		final String userId;
		final int amount;
		boolean credited;

		TopUp(String userId, int amount) {
			this.userId = userId;
			this.amount = amount;
		}
	}

	private final Users users;
	private final Orders orders;
	private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	private final Map<Integer, Transfer> transfers = new ConcurrentHashMap<Integer, Transfer>();
	private final Map<String, TopUp> topUps = new ConcurrentHashMap<String, TopUp>();
	private final AtomicInteger nextId = new AtomicInteger(1);
	private final Random random = new Random();
	public final List<Trade> trades = new ArrayList<Trade>();
	/** physical cards by number. */
	public final Map<String, Card> physicalCards = new ConcurrentHashMap<String, Card>();
	/** the last SMS code sent to each phone. */
	public final Map<String, String> sentCodes = new ConcurrentHashMap<String, String>();
	/** setting: while true the card services (CardService) don't answer. */
	public volatile boolean down;

	Cards(Users users, Orders orders) {
		this.users = users;
		this.orders = orders;
		try {
			for (String line : Files.readAllLines(new File("stubs/data/cards.txt").toPath())) {
				String[] card = line.split(",");
				if (card.length == 3) {
					physicalCards.put(card[0], new Card(card[1], Integer.parseInt(card[2])));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** the account of a user of the user service, null for an unknown user. */
	public Account account(String userId) {
		return users.get(userId) == null ? null : accounts.computeIfAbsent(userId, id -> new Account());
	}

	void register(HttpStandIn http) {
		http.page("/card/WebServices/UserService/", (rest, exchange, body) -> {
			String[] path = rest.split("/");
			String userId = path.length > 1 ? path[1] : "";
			switch (path[0]) {
			case "getAmount":
				return json("amountResponse", amount(userId));
			case "needPassword":
				return json("passwordResponse", needPassword(userId));
			case "setPayPassword":
				return json("responseBody", setPassword(userId, param(body, "passwordParameter")));
			default:
				return null;
			}
		});
		http.page("/member-card/WebServices/CardService/", (rest, exchange, body) -> {
			String[] path = rest.split("/");
			String userId = path.length > 1 ? path[1] : "";
			if (down) {
				return null;
			}
			switch (path[0]) {
			case "transferRecord":
				return json("transferRecordResponse", transferRecord(userId, path.length > 2 ? path[2] : "0"));
			case "transferRequest":
				return json("responseBody", transferRequest(userId, param(body, "transferRequestParameter")));
			case "transferRetry":
				return json("responseBody", transferRetry(userId, param(body, "transferParameter")));
			default:
				return null;
			}
		});
		http.page("/card/WebServices/CardService/", (rest, exchange, body) -> {
			String[] path = rest.split("/");
			String userId = path.length > 1 ? path[1] : "";
			if (down) {
				return null;
			}
			switch (path[0]) {
			case "transfer":
				return json("responseBody", transfer(userId, param(body, "transferParameter")));
			case "charge":
				return json("responseBody", charge(userId, param(body, "chargeParameter")));
			case "buyPlatformCard":
				return json("responseBody", buyPlatformCard(userId, param(body, "buyPlatformCardParam")));
			default:
				return null;
			}
		});
		http.page("/flight-card/WebServices/UserService/getTradeDetail/",
				(rest, exchange, body) -> json("tradeDetailResponse", tradeDetail(rest.split("/")[0])));
		http.page("/payment/WebServices/CardPaymentService/amountPay",
				(rest, exchange, body) -> json("responseBody", amountPay(param(body, "amountPayParam"))));
		http.page("/member-user/WebServices/MemberUserService/FindByPhoneNumber/", (rest, exchange, body) -> {
			Users.User member = users.byPhone(rest);
			JSONObject response = new JSONObject().put("stringFlag", member == null ? "no" : "yes");
			if (member != null) {
				response.put("vo", new JSONObject().put("id", member.userId).put("mobileNumber", member.phone));
			}
			return json("memberUserResponse", response);
		});
		http.page("/card/help/", (rest, exchange, body) -> {
			File page = new File("stubs/data/cardPointHelp.html");
			return rest.equals(page.getName()) ? new HttpStandIn.Reply("text/html;charset=utf-8",
					Files.readAllBytes(page.toPath())) : null;
		});
	}

	private synchronized JSONObject amount(String userId) throws Exception {
		Account account = account(userId);
		if (account == null) {
			return fail("用户不存在");
		}
		for (Map.Entry<String, TopUp> topUp : topUps.entrySet()) {
			TopUp order = topUp.getValue();
			if (order.userId.equals(userId) && !order.credited
					&& (MobileSecurePayer.isPaid(topUp.getKey()) || UmpayActivity.isPaid(topUp.getKey()))) {
				order.credited = true;
				account.balance += order.amount;
				trades.add(new Trade("3", order.amount, "", 0, userId, account.balance));
			}
		}
		return ok().put("amount", String.valueOf(account.balance));
	}

	private JSONObject needPassword(String userId) throws Exception {
		Account account = account(userId);
		return account == null ? fail("用户不存在")
				: ok().put("password_status", account.password.isEmpty() ? "0" : "1");
	}

	/** sets the first password, or changes it when the old one ("password") is given and right. */
	private synchronized JSONObject setPassword(String userId, JSONObject param) throws Exception {
		Account account = account(userId);
		String password = param.optString("new_password");
		if (account == null) {
			return fail("用户不存在");
		}
		if (password.length() < 6 || password.length() > 20) {
			return fail("密码长度应为6至20位");
		}
		if (!account.password.isEmpty() && !account.password.equals(param.optString("password"))) {
			return fail("原密码错误");
		}
		account.password = password;
		return ok();
	}

	private JSONObject transferRecord(String userId, String count) throws Exception {
		JSONArray list = new JSONArray();
		List<Transfer> own = new ArrayList<Transfer>();
		for (Transfer transfer : transfers.values()) {
			if (transfer.userId.equals(userId)) {
				own.add(transfer);
			}
		}
		own.sort((a, b) -> b.id - a.id);
		for (Transfer transfer : own.subList(0, Math.min(own.size(), Integer.parseInt(count)))) {
			list.put(new JSONObject().put("target_mobile", transfer.targetMobile).put("transfer_id", transfer.id)
					.put("update_time", transfer.updateTime).put("amount", String.valueOf(transfer.amount))
					.put("status", transfer.status).put("out_user_id", transfer.userId));
		}
		return ok().put("transferList", list);
	}

	private JSONObject transferRequest(String userId, JSONObject param) throws Exception {
		Users.User sender = users.get(userId);
		String target = param.optString("target_mobile");
		if (sender == null || sender.desKey.isEmpty()) {
			return fail("用户未激活");
		}
		if (target.equals(sender.phone)) {
			return fail("不允许给自己转让积分");
		}
		if (users.byPhone(target) == null) {
			return fail("该手机号不是会员").put("code", "04501");
		}
		Transfer transfer = new Transfer(nextId.getAndIncrement(), userId, target);
		transfers.put(transfer.id, transfer);
		sendCode(transfer, sender.phone);
		return ok().put("transferId", transfer.id);
	}

	private JSONObject transferRetry(String userId, JSONObject param) throws Exception {
		Transfer transfer = transfers.get(param.optInt("transfer_id"));
		if (transfer == null || !transfer.userId.equals(userId) || !"0".equals(transfer.status)) {
			return fail("转让不存在");
		}
		sendCode(transfer, users.get(userId).phone);
		return ok();
	}

	private void sendCode(Transfer transfer, String phone) {
		transfer.code = String.format("%06d", random.nextInt(1000000));
		sentCodes.put(phone, transfer.code);
	}

	/** moves the points of a pending transfer once the code, the password and the amount pass. */
	private synchronized JSONObject transfer(String userId, JSONObject param) throws Exception {
		Transfer transfer = transfers.get(param.optInt("transfer_id"));
		if (transfer == null || !transfer.userId.equals(userId) || !"0".equals(transfer.status)) {
			return fail("转让不存在");
		}
		if (!transfer.code.equals(param.optString("verification_code"))) {
			return fail("验证码错误");
		}
		Account source = account(userId);
		String failure = checkPayment(source, param.optString("password"), param.optString("amount"));
		int amount = failure == null ? Integer.parseInt(param.optString("amount")) : 0;
		if (failure == null && (amount < 1000 || amount % 1000 != 0)) {
			failure = "转让积分必须为1000的倍数";
		}
		Users.User target = users.byPhone(transfer.targetMobile);
		if (failure == null && (target == null || target.userId.equals(userId))) {
			failure = "不允许给自己转让积分";
		}
		if (failure != null) {
			return fail(failure);
		}
		Account destination = account(target.userId);
		source.balance -= amount;
		destination.balance += amount;
		Trade trade = new Trade("2", amount, userId, source.balance, target.userId, destination.balance);
		trades.add(trade);
		transfer.amount = amount;
		transfer.status = "1";
		transfer.updateTime = trade.time;
		return ok().put("update_time", transfer.updateTime);
	}

	/** null when the password is right and the amount a positive whole number within the balance. */
	private static String checkPayment(Account account, String password, String amount) {
		if (account.password.isEmpty()) {
			return "请先设置支付密码";
		}
		if (!account.password.equals(password)) {
			return "支付密码错误";
		}
		if (!amount.matches("[1-9][0-9]{0,8}")) {
			return "积分数额不正确";
		}
		return Integer.parseInt(amount) > account.balance ? "积分不足" : null;
	}

	private synchronized JSONObject tradeDetail(String userId) throws Exception {
		if (amount(userId).getString("status").equals("FAIL")) {
			return fail("用户不存在");
		}
		JSONArray list = new JSONArray();
		for (Trade trade : trades) {
			boolean source = trade.sourceId.equals(userId);
			if (source || trade.destinationId.equals(userId)) {
				list.put(new JSONObject().put("amount", (source ? "-" : "") + trade.amount)
						.put("update_time", trade.time).put("type", trade.type).put("status", "1")
						.put("source_id", trade.sourceId).put("source_balance", String.valueOf(trade.sourceBalance))
						.put("destination_id", trade.destinationId)
						.put("destination_balance", String.valueOf(trade.destinationBalance)));
			}
		}
		return ok().put("list", list);
	}

	private synchronized JSONObject amountPay(JSONObject param) throws Exception {
		String userId = param.optString("user_id");
		String order = param.optString("order_number");
		Account account = account(userId);
		if (account == null) {
			return fail("用户不存在");
		}
		Orders.Order held = orders.get(order);
		if (held == null || !userId.equals(held.userId) || !"0".equals(held.status)) {
			return fail("订单不存在或已支付");
		}
		if (!"1".equals(held.consumeType) || !held.amount.equals(param.optString("amount"))) {
			return fail("支付积分与订单不符");
		}
		String failure = checkPayment(account, param.optString("password"), param.optString("amount"));
		if (failure != null) {
			return fail(failure);
		}
		int amount = Integer.parseInt(param.optString("amount"));
		account.balance -= amount;
		held.status = "1";
		for (Orders.Passenger passenger : held.passengers) {
			passenger.status = "1";
		}
		trades.add(new Trade("1", amount, userId, account.balance, "", 0));
		return ok();
	}

	private synchronized JSONObject charge(String userId, JSONObject param) throws Exception {
		Account account = account(userId);
		Card card = physicalCards.get(param.optString("card_number"));
		if (account == null) {
			return fail("用户不存在");
		}
		if (card == null || !card.password.equals(param.optString("card_password"))) {
			return fail("卡号或密码错误");
		}
		if (card.used) {
			return fail("该卡已充值");
		}
		card.used = true;
		account.balance += card.points;
		trades.add(new Trade("3", card.points, "", 0, userId, account.balance));
		return ok();
	}

	/** opens a top-up order: Alipay ("1") gets the order text to sign, UMPay ("2") the trade number. */
	private JSONObject buyPlatformCard(String userId, JSONObject param) throws Exception {
		String amount = param.optString("amount");
		if (account(userId) == null || !userId.equals(param.optString("auth_code"))) {
			return fail("用户不存在");
		}
		if (!amount.matches("[1-9][0-9]{0,5}")) {
			return fail("充值金额不正确");
		}
		String tradeNo = "CARD" + nextId.getAndIncrement();
		topUps.put(tradeNo, new TopUp(userId, Integer.parseInt(amount)));
		if ("1".equals(param.optString("pay_type"))) {
			return ok().put("order_info", "partner=\"standin\"&out_trade_no=\"" + tradeNo
					+ "\"&subject=\"积分充值\"&total_fee=\"" + amount + "\"");
		}
		return "2".equals(param.optString("pay_type")) ? ok().put("trade_no", tradeNo) : fail("支付方式不正确");
	}

	private static JSONObject param(byte[] body, String name) throws Exception {
		return new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONObject(name);
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("status", "OK");
	}

	private static JSONObject fail(String description) throws Exception {
		return new JSONObject().put("status", "FAIL").put("description", description);
	}

	private static HttpStandIn.Reply json(String wrapper, JSONObject answer) throws Exception {
		return HttpStandIn.Reply.text("application/json;charset=utf-8", new JSONObject().put(wrapper, answer).toString());
	}
}
