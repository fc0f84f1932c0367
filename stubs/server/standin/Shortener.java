/*
 * Stand-in for the URL-shortening service (GET /short_url/shorten?url_long=<encoded URL>): answers
 * a short URL as plain text, the same one for the same long URL, and keeps what each stands for.
 */
package standin;

import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Shortener {

	/** short URL to the long URL it stands for. */
	public final Map<String, String> links = new ConcurrentHashMap<String, String>();
	private final Map<String, String> shortOf = new ConcurrentHashMap<String, String>();

	void register(HttpStandIn http) {
		http.page("/short_url/shorten", (rest, exchange, body) -> {
			String query = exchange.getRequestURI().getRawQuery();
			if (query == null || !query.startsWith("url_long=") || query.length() == "url_long=".length()) {
				return null;
			}
			String longUrl = URLDecoder.decode(query.substring("url_long=".length()), "UTF-8");
			String shortUrl = shortOf.computeIfAbsent(longUrl, url -> {
				String link = "http://short.example/" + Integer.toString(100000 + links.size(), 36);
				links.put(link, url);
				return link;
			});
			return HttpStandIn.Reply.text("text/plain;charset=utf-8", shortUrl);
		});
	}
}
