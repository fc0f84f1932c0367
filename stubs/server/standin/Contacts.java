/*
 * Stand-in for the contact service (JSON over HTTP, .../WebServices/ContactService/ under each
 * prefix the app names): each user's saved travel companions, listed by the owner's phone
 * (getContact/{phone}), added for an owner (addContact), changed (updateContact) and deleted
 * (deleteContact/{id}) by their id. The list is sent as a JSON array inside a string.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Contacts {

	private static final String[] KEYS = { "passenger_type", "insurance", "id_type", "identification",
			"user_mobile", "user_name", "passenger_card" };

	/** the companions by id, each with its owner's phone under "mobile_bumber". */
	private final Map<Integer, JSONObject> contacts = new ConcurrentSkipListMap<Integer, JSONObject>();
	private final AtomicInteger nextId = new AtomicInteger(3001);

	/** the companions that the owner with that phone has saved, oldest first. */
	public List<JSONObject> of(String ownerPhone) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject contact : contacts.values()) {
			if (ownerPhone.equals(contact.optString("mobile_bumber"))) {
				found.add(contact);
			}
		}
		return found;
	}

	void register(HttpStandIn http) {
		HttpStandIn.Page service = (rest, exchange, body) -> {
			String[] parts = rest.split("/");
			String result;
			if (parts[0].equals("getContact") && parts.length == 2) {
				if (!parts[1].matches("1\\d{10}")) {
					result = "Phone number format error!";
				} else {
					JSONArray list = new JSONArray();
					for (JSONObject contact : of(parts[1])) {
						JSONObject row = new JSONObject().put("id", contact.getString("id"));
						for (String key : KEYS) {
							row.put(key, contact.optString(key));
						}
						list.put(row);
					}
					result = list.toString();
				}
			} else if (parts[0].equals("addContact")) {
				JSONObject vo = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONObject("contactVo");
				if (!vo.optString("mobile_bumber").matches("1\\d{10}") || vo.optString("user_name").isEmpty()) {
					result = "add error!";
				} else {
					int id = nextId.getAndIncrement();
					JSONObject contact = new JSONObject().put("id", String.valueOf(id))
							.put("mobile_bumber", vo.getString("mobile_bumber"));
					copy(vo, contact);
					contacts.put(id, contact);
					result = "success!";
				}
			} else if (parts[0].equals("updateContact")) {
				JSONObject vo = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONObject("contactVo");
				JSONObject contact = contacts.get(id(vo.optString("id")));
				if (contact == null) {
					result = "error:id is null ,update error!";
				} else {
					copy(vo, contact);
					result = "success!";
				}
			} else if (parts[0].equals("deleteContact") && parts.length == 2) {
				result = contacts.remove(id(parts[1])) == null ? "error:id is null ,delete error!" : "success!";
			} else {
				return null;
			}
			return HttpStandIn.Reply.text("application/json;charset=utf-8",
					new JSONObject().put("stringVo", new JSONObject().put("result", result)).toString());
		};
		for (String prefix : new String[] { "/flightdesk-user/", "/flight-user/", "/user-service/" }) {
			http.page(prefix + "WebServices/ContactService/", service);
		}
	}

	private static void copy(JSONObject from, JSONObject to) throws Exception {
		for (String key : KEYS) {
			to.put(key, from.optString(key));
		}
	}

	private static Integer id(String text) {
		return text.matches("\\d{1,9}") ? Integer.valueOf(text) : -1;
	}
}
