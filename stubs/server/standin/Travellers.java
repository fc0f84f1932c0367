/*
 * Stand-in for the co-traveller service (REST user-app/WebServices/AvatarService/Avatar/{yyyyMMdd}/
 * {flight}) and its avatar images ({user}_S.JPG, {user}_B.JPG): holds who travels on which flight
 * and date (stubs/data/travellers.txt, dated from the server's today; add() records another) and
 * answers a flight's travellers; every avatar it knows is the placeholder stubs/data/avatar.png.
 */
package standin;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Travellers {

	/** a traveller: the date ("yyyyMMdd"), the flight and the user's id, name, sex ("男"/"女"), age, city. */
	public static final class Traveller {
		public final String date, flight, userId, name, sex, age, city;

		public Traveller(String date, String flight, String userId, String name, String sex, String age, String city) {
			this.date = date;
			this.flight = flight;
			this.userId = userId;
			this.name = name;
			this.sex = sex;
			this.age = age;
			this.city = city;
		}
	}

	private final List<Traveller> held = new ArrayList<Traveller>();

	Travellers(Clock clock) {
		try {
			for (String line : Files.readAllLines(new File("stubs/data/travellers.txt").toPath())) {
				String[] parts = line.split("\\|");
				if (!line.startsWith("#")) {
					Calendar day = Calendar.getInstance();
					day.setTime(clock.today());
					day.add(Calendar.DATE, Integer.parseInt(parts[0]));
					add(new Traveller(new SimpleDateFormat("yyyyMMdd").format(day.getTime()), parts[1], parts[2],
							parts[3], parts[4], parts[5], parts[6]));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("stubs/data/travellers.txt", e);
		}
	}

	/** records a traveller on a flight. */
	public synchronized void add(Traveller traveller) {
		held.add(traveller);
	}

	/** the travellers held on that flight and date ("yyyyMMdd"). */
	public synchronized List<Traveller> on(String date, String flight) {
		List<Traveller> found = new ArrayList<Traveller>();
		for (Traveller traveller : held) {
			if (traveller.date.equals(date) && traveller.flight.equals(flight)) {
				found.add(traveller);
			}
		}
		return found;
	}

	private synchronized boolean knows(String userId) {
		for (Traveller traveller : held) {
			if (traveller.userId.equals(userId)) {
				return true;
			}
		}
		return false;
	}

	void register(HttpStandIn http) {
		http.page("/user-app/WebServices/AvatarService/Avatar/", (rest, exchange, body) -> {
			String[] parts = rest.split("/");
			if (parts.length != 2) {
				return null;
			}
			JSONArray list = new JSONArray();
			for (Traveller traveller : on(parts[0], parts[1])) {
				list.put(new JSONObject().put("i", traveller.userId).put("n", traveller.name).put("s", traveller.sex)
						.put("a", traveller.age).put("c", traveller.city));
			}
			return HttpStandIn.Reply.text("application/json;charset=utf-8",
					new JSONObject().put("stringVo", new JSONObject().put("result", list.toString())).toString());
		});
		for (String size : new String[] { "_S.JPG", "_B.JPG" }) {
			http.pageEndingWith(size, (rest, exchange, body) -> {
				String path = exchange.getRequestURI().getPath();
				String userId = path.substring(path.lastIndexOf('/') + 1, path.length() - size.length());
				return knows(userId) ? new HttpStandIn.Reply("image/png",
						Files.readAllBytes(new File("stubs/data/avatar.png").toPath())) : null;
			});
		}
	}
}
