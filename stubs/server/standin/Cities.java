/*
 * Stand-in for the city feed of the main menu: the day and night lists of city tiles
 * ("城市名,图片地址" per line, from stubs/data/cities_d.txt and cities_n.txt) and the tile images
 * (stubs/data/citys/); the same images as the city backgrounds of the search (/apk/bg/{name}.jpg).
 */
package standin;

import java.io.File;
import java.nio.file.Files;

public final class Cities {

	private final File data = new File("stubs/data");

	void register(HttpStandIn http) {
		http.page("/apk/citys/", (rest, exchange, body) -> {
			File file = rest.startsWith("img/") ? new File(data, "citys/" + rest.substring(4))
					: new File(data, rest + ".txt");
			if (rest.contains("..") || !file.isFile()) {
				return null;
			}
			// images as plain bytes: the app reads them with URL.getContent() and wants a stream
			String type = rest.startsWith("img/") ? "application/octet-stream" : "text/plain;charset=utf-8";
			return new HttpStandIn.Reply(type, Files.readAllBytes(file.toPath()));
		});
		http.page("/apk/bg/", (rest, exchange, body) -> {
			File file = new File(data, "citys/" + rest.replace(".jpg", ".png"));
			return rest.contains("..") || !file.isFile() ? null
					: new HttpStandIn.Reply("image/jpeg", Files.readAllBytes(file.toPath()));
		});
	}
}
