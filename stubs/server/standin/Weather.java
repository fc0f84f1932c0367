/*
 * Stand-in for the public weather service (SOAP getWeather of WeatherWS.asmx): holds the weather
 * of stubs/data/weather.txt per city and date (dated from today) and answers a city's five days
 * from today as the service's string array: [3] the update time, then five entries a day from [7]
 * (date and weather, temperature, wind, icon 1, icon 2).
 */
package standin;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Weather {

	/** the weather held, keyed by city name + "|" + "yyyy-MM-dd": weather, temperature, wind, icon 1, icon 2. */
	private final Map<String, String[]> held = new ConcurrentHashMap<String, String[]>();

	Weather() {
		try {
			for (String line : Files.readAllLines(new File("stubs/data/weather.txt").toPath())) {
				String[] parts = line.split("\\|");
				if (!line.startsWith("#")) {
					held.put(parts[0] + "|" + day(Integer.parseInt(parts[1]), "yyyy-MM-dd"),
							new String[] { parts[2], parts[3], parts[4], parts[5], parts[6] });
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("stubs/data/weather.txt", e);
		}
	}

	private static String day(int after, String pattern) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, after);
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	/** the weather held for a city on a date ("yyyy-MM-dd"): weather, temperature, wind, icon 1, icon 2; or null. */
	public String[] on(String city, String date) {
		return held.get(city + "|" + date);
	}

	void register(HttpStandIn http) {
		http.soap("getWeather", (request, headers) -> {
			String city = request.text("theCityCode");
			Soap.Item result = new Soap.Item("getWeatherResult");
			String[] today = on(city, day(0, "yyyy-MM-dd"));
			if (today == null) {
				return result.add("string", "查询结果为空");
			}
			result.add("string", city).add("string", city).add("string", "")
					.add("string", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()))
					.add("string", "今日天气实况：" + today[0] + "；" + today[2]).add("string", "").add("string", "");
			for (int i = 0; i < 5; i++) {
				String[] weather = on(city, day(i, "yyyy-MM-dd"));
				if (weather == null) {
					weather = new String[] { "", "", "", "", "" };
				}
				result.add("string", day(i, "M月d日") + " " + weather[0]);
				for (int j = 1; j < 5; j++) {
					result.add("string", weather[j]);
				}
			}
			return result;
		});
	}
}
