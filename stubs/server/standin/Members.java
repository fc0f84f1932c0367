/*
 * Stand-in for the member service (JSON over HTTP): the member profile of each activated user
 * (.../WebServices/MemberUserService/FindMemberUserById/{userId}, under each prefix the app
 * names), its "visible to co-passengers" switch (updateOpen/{userId}/{0|1}), the profile upload
 * (user/common/upload.do, multipart, by the member's phone) and the head pictures it stores
 * (/T/{imgPath}_B.JPG). A member is a user of the user service with an access key.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class Members {

	/** a member's profile, kept by the member's phone; its fields are null until it is first set. */
	public static final class Profile {
		public String open = "0";
		public String anotherName, sex, age, city, identifyNumber;
		public String imgPath = "none";
		final long registerTime = System.currentTimeMillis();
		long updateTime;
	}

	private final Users users;
	private final Map<String, Profile> profiles = new ConcurrentHashMap<String, Profile>();
	private final Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();
	private final AtomicInteger nextPicture = new AtomicInteger(1);

	Members(Users users) {
		this.users = users;
	}

	/** the profile of the member with that phone (a test may set it as if set on another phone). */
	public Profile profile(String phone) {
		return profiles.computeIfAbsent(phone, key -> new Profile());
	}

	/** the stored head picture of that imgPath, or null. */
	public byte[] picture(String imgPath) {
		return pictures.get(imgPath);
	}

	private Profile member(String userId) {
		Users.User user = users.get(userId);
		if (user == null || user.desKey.isEmpty()) {
			return null;
		}
		return profile(user.phone);
	}

	void register(HttpStandIn http) {
		HttpStandIn.Page service = (rest, exchange, body) -> {
			String[] parts = rest.split("/");
			Profile profile = parts.length > 1 ? member(parts[1]) : null;
			if (parts[0].equals("FindMemberUserById") && profile != null) {
				return json(new JSONObject().put("memberUserVo", vo(parts[1], profile)));
			}
			if (parts[0].equals("updateOpen") && parts.length == 3) {
				boolean done = profile != null && parts[2].matches("[01]");
				if (done) {
					profile.open = parts[2];
				}
				return json(new JSONObject().put("stringVo",
						new JSONObject().put("result", done ? "success!" : "error:update error!")));
			}
			return null;
		};
		for (String prefix : new String[] { "/member-user/", "/user/", "/member-service/" }) {
			http.page(prefix + "WebServices/MemberUserService/", service);
		}
		http.page("/user/common/upload.do", (rest, exchange, body) -> {
			Map<String, byte[]> form = multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
			String phone = text(form, "phoneNumber");
			if (phone.isEmpty()) {
				return null;
			}
			Profile profile = profile(phone);
			profile.anotherName = text(form, "anotherName");
			profile.sex = text(form, "userSex");
			profile.age = text(form, "userAge");
			profile.city = text(form, "userCity");
			profile.identifyNumber = text(form, "identifyID");
			if (form.containsKey("picName")) {
				String imgPath = "head" + nextPicture.getAndIncrement();
				pictures.put(imgPath, form.get("picName"));
				profile.imgPath = imgPath;
			}
			profile.updateTime = System.currentTimeMillis();
			return json(new JSONObject().put("stringVo", new JSONObject().put("result", "success!")));
		});
		http.page("/T/", (rest, exchange, body) -> {
			byte[] picture = rest.endsWith("_B.JPG") ? pictures.get(rest.substring(0, rest.length() - 6)) : null;
			return picture == null ? null : new HttpStandIn.Reply("image/jpeg", picture);
		});
	}

	// a member who never uploaded a profile has only the switch and the phone; the profile's
	// fields come once it is uploaded
	private JSONObject vo(String userId, Profile profile) throws Exception {
		JSONObject vo = new JSONObject().put("id", userId).put("mobileNumber", users.get(userId).phone)
				.put("open", profile.open).put("registerTime", profile.registerTime);
		if (profile.anotherName != null) {
			vo.put("anotherName", profile.anotherName).put("sex", profile.sex).put("age", profile.age)
					.put("city", profile.city).put("identifyNumber", profile.identifyNumber)
					.put("imgPath", profile.imgPath).put("updateTime", profile.updateTime);
		}
		return vo;
	}

	private static HttpStandIn.Reply json(JSONObject json) {
		return HttpStandIn.Reply.text("application/json;charset=utf-8", json.toString());
	}

	private static String text(Map<String, byte[]> form, String name) {
		byte[] value = form.get(name);
		return value == null ? "" : new String(value, StandardCharsets.UTF_8);
	}

	/** the parts of a multipart/form-data body by their names. */
	static Map<String, byte[]> multipart(String type, byte[] body) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) {
			return parts;
		}
		String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0];
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int headersStart = start + boundary.length() + 2;
			int next = indexOf(body, "\r\n" + boundary, headersStart);
			int headersEnd = indexOf(body, "\r\n\r\n", headersStart);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				break;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			int nameAt = headers.indexOf("name=\"");
			if (nameAt >= 0) {
				String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
				parts.put(name, Arrays.copyOfRange(body, headersEnd + 4, next));
			}
			start = next + 2;
		}
		return parts;
	}

	private static int indexOf(byte[] data, String text, int from) {
		byte[] pattern = text.getBytes(StandardCharsets.ISO_8859_1);
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
