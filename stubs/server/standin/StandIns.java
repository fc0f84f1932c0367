/*
 * Starts the stand-in servers of this project in this JVM, once: the HTTP server (every web
 * service the app calls) with each service's data, and (where present) the push server.
 * Tests and the start command call start(); services are reached through the fields below.
 */
package standin;

public final class StandIns {

	private static HttpStandIn http;

	/** the user service: temporary users, keys, activation. */
	public static final Users users = new Users();
	/** the update server: update.xml and the APK. */
	public static final Updates updates = new Updates();
	/** the server's date. */
	public static final Clock clock = new Clock();
	/** the main menu's city feed. */
	public static final Cities cities = new Cities();
	/** the member service: profiles of activated users, their switch and head pictures. */
	public static final Members members = new Members(users);
	/** the contact service: each user's saved travel companions. */
	public static final Contacts contacts = new Contacts();
	/** the flight search: the flights held, by date and city pair. */
	public static final Flights flights = new Flights(clock);
	/** the order services: booking at the fares held, payment, the user's orders. */
	public static final Orders orders = new Orders(users, flights);
	/** the public weather service: the weather held per city and day. */
	public static final Weather weather = new Weather();
	/** the co-traveller service: who travels on which flight, and their avatars. */
	public static final Travellers travellers = new Travellers(clock);
	/** the trip service: each user's trips from the orders held, their open-ticket setting. */
	public static final Trips trips = new Trips(users, orders, members, travellers);
	/** the low-fare subscriptions of each user. */
	public static final Subscriptions subscriptions = new Subscriptions(users);
	/** the push service: load balancer and push server. */
	public static final Push push = new Push();
	/** the URL-shortening service. */
	public static final Shortener shortener = new Shortener();
	/** the member card services: points, payment passwords, transfers, records, top-ups. */
	public static final Cards cards = new Cards(users, orders);

	private StandIns() {
	}

	public static synchronized HttpStandIn start() {
		if (http == null) {
			HttpStandIn server = new HttpStandIn();
			users.register(server);
			updates.register(server);
			cities.register(server);
			clock.register(server);
			orders.register(server);
			members.register(server);
			contacts.register(server);
			flights.register(server);
			weather.register(server);
			travellers.register(server);
			trips.register(server);
			subscriptions.register(server);
			shortener.register(server);
			cards.register(server);
			try {
				server.start(80, 9090);
				push.start();
			} catch (Exception e) {
				throw new IllegalStateException("stand-in HTTP server did not start", e);
			}
			http = server;
		}
		return http;
	}
}
