/*
 * Stand-in for the user web service (SOAP at /user/WebServices/user): issues temporary users,
 * checks the access key it issued to an activated user.
 */
package standin;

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
	}
}
