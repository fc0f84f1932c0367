/*
 * Stand-in for the user web services (SOAP at /user/WebServices/user, RecordPhoneManagerService,
 * DownloadManagerService): issues temporary users; sends an activation code by SMS (kept in `sms`,
 * which a test delivers to the device) and activates the phone that gives it back, which makes
 * the user VIP with a new access key; checks that key; gives each phone its download code and
 * records who recommended the app to whom.
 */
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Users {

	/** a user the service knows. */
	public static final class User {
		public final String userId;
		public String imei = "";
		public String phone = "";
		/** the access key of an activated user; "" until activation. */
		public String desKey = "";

		User(String userId) {
			this.userId = userId;
		}
	}

	private final Map<String, User> users = new ConcurrentHashMap<String, User>();
	private final AtomicInteger nextId = new AtomicInteger(20130001);
	private final SecureRandom random = new SecureRandom();
	/** the activation code last sent to each phone, until it is used. */
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** the download code of each phone. */
	private final Map<String, String> downloadCodes = new ConcurrentHashMap<String, String>();

	/** the SMS the service sent, phone to the text of the last one. */
	public final Map<String, String> sms = new ConcurrentHashMap<String, String>();
	/** the recommendations recorded, {sender's phone, recipient's phone}, oldest first. */
	public final List<String[]> mappings = new ArrayList<String[]>();

	/** setting: while false the service refuses to issue temporary users. */
	public volatile boolean issuingUsers = true;

	public User get(String userId) {
		return users.get(userId);
	}

	/** the activated user with that phone, or null. */
	public User byPhone(String phone) {
		for (User user : users.values()) {
			if (!user.desKey.isEmpty() && user.phone.equals(phone)) {
				return user;
			}
		}
		return null;
	}

	private String digits(int count) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < count; i++) {
			code.append(random.nextInt(10));
		}
		return code.toString();
	}

	void register(HttpStandIn http) {
		http.soap("getTempUser", (request, headers) -> {
			Soap.Item answer = new Soap.Item("return");
			int factor;
			try {
				factor = Integer.parseInt(request.text("arg0"));
			} catch (NumberFormatException e) {
				factor = -1;
			}
			if (!issuingUsers) {
				return answer.add("status", "FAIL").add("description", "暂停注册新用户");
			}
			if (factor < 10000 || factor > 19999) {
				return answer.add("status", "FAIL").add("description", "参数错误");
			}
			User user = new User(String.valueOf(nextId.getAndIncrement()));
			String imei = headers.getFirst("imei");
			user.imei = imei == null ? "" : imei;
			users.put(user.userId, user);
			return answer.add("status", "OK").add("userId", user.userId);
		});
		http.soap("checkDESKey", (request, headers) -> {
			Soap.Item answer = new Soap.Item("return");
			User user = users.get(request.text("userId"));
			String key = request.text("desKey");
			if (user == null || user.desKey.isEmpty()) {
				return answer.add("status", "FAIL").add("code", "04302").add("description", "用户未激活");
			}
			if (!user.desKey.equals(key)) {
				return answer.add("status", "FAIL").add("code", "04301").add("description", "已在其它地方激活");
			}
			return answer.add("status", "OK").add("code", "00000");
		});
		http.soap("requestCaptcha", (request, headers) -> {
			Soap.Item answer = new Soap.Item("return");
			String phone = request.text("phone");
			if (!phone.matches("1[0-9]{10}")) {
				return answer.add("status", "FAIL").add("description", "手机号码有误");
			}
			String code = digits(6);
			codes.put(phone, code);
			sms.put(phone, "您的激活码为" + code + "，请在激活页面输入。【结伴儿】");
			return answer.add("status", "OK").add("captchaCode", code);
		});
		http.soap("activate", (request, headers) -> {
			Soap.Item answer = new Soap.Item("return");
			String phone = request.text("phone");
			String code = codes.get(phone);
			if (code == null) {
				return answer.add("status", "FAIL").add("description", "请先获取激活码");
			}
			if (!code.equals(request.text("code"))) {
				return answer.add("status", "FAIL").add("description", "激活码错误");
			}
			codes.remove(phone);
			User user = byPhone(phone);
			if (user == null) {
				user = new User(String.valueOf(nextId.getAndIncrement()));
				user.phone = phone;
				users.put(user.userId, user);
			}
			String imei = headers.getFirst("imei");
			if (imei != null) {
				user.imei = imei;
			}
			// a new key each time: a key handed out before no longer passes checkDESKey
			user.desKey = Long.toHexString(random.nextLong()) + digits(4);
			return answer.add("status", "OK").add("userId", user.userId).add("desKey", user.desKey);
		});
		http.soap("recordPhoneNum", (request, headers) -> {
			Soap.Item answer = new Soap.Item("return");
			String phone = request.text("arg0");
			if (phone.isEmpty()) {
				return answer.add("status", "FAIL").add("description", "手机号码为空");
			}
			String code = downloadCodes.computeIfAbsent(phone, p -> "D" + digits(7));
			return answer.add("status", "OK").add("description", code);
		});
		http.soap("phoneNumMapping", (request, headers) -> {
			Soap.Item vo = request.child("arg0");
			String host = vo == null ? "" : vo.text("phone_host");
			String second = vo == null ? "" : vo.text("phone_second");
			if (second.isEmpty()) {
				return new Soap.Item("return").add("status", "FAIL").add("description", "号码为空");
			}
			synchronized (mappings) {
				mappings.add(new String[] { host, second });
			}
			return new Soap.Item("return").add("status", "OK");
		});
	}
}
