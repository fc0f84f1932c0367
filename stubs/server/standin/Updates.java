/*
 * Stand-in for the update server: answers update.xml with the version it holds and serves the
 * APK file that update.xml names. Its settings say which version is on offer.
 */
package standin;

import java.io.File;
import java.nio.file.Files;

public final class Updates {

	/** the app's own version code: by default nothing newer is on offer. */
	public volatile int version = 1;
	public volatile String name = "1.0";
	public volatile String description = "";
	public volatile boolean necessary = false;

	/** the file served at the APK URL. */
	public volatile File apk = new File("stubs/data/update.apk");

	static final String APK_URL = "http://service.flightapp.example:9090/apk/update/flight.apk";

	void register(HttpStandIn http) {
		http.pageEndingWith("/update.xml", (rest, exchange, body) -> HttpStandIn.Reply.text("text/xml;charset=utf-8",
				"<?xml version=\"1.0\" encoding=\"utf-8\"?><update><version>" + version + "</version><name>" + name
						+ "</name><description>" + description + "</description><necessary>" + necessary
						+ "</necessary><url>" + APK_URL + "</url></update>"));
		http.page("/apk/update/", (rest, exchange, body) -> apk.isFile()
				? new HttpStandIn.Reply("application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()))
				: null);
	}
}
