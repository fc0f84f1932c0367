package cn.net.fennonix.flight.method;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 短链接服务：把下载长链接换成短链接。
 * 请求：GET http://short.example/short_url/shorten?url_long=<UTF-8 编码的长链接>
 * 应答：200，正文（text/plain）即短链接。
 * 失败时返回以 "Error" 开头的文字，调用方据此改用长链接。
 */
public class UrlShortener {
	private static final String SERVICE_URL = "http://short.example/short_url/shorten?url_long=";

	/**
	 * 在工作线程中调用
	 */
	public static String shorten(String longUrl) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(SERVICE_URL + URLEncoder.encode(longUrl, "UTF-8"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return "Error: HTTP " + code;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "UTF-8"));
			String shortUrl = reader.readLine();
			reader.close();
			if (shortUrl == null || shortUrl.trim().length() == 0) {
				return "Error: empty answer";
			}
			return shortUrl.trim();
		} catch (Exception e) {
			return "Error: " + e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
