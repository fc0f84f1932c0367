/*
 * Stand-in for the SOAP toolkit's HTTP transport: posts the envelope to the service URL over
 * HttpURLConnection with a SOAPAction header and reads the answer back into the envelope.
 */
package a.b.b;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

import a.b.a.j;

public class a_2 {

	/** debug flag of the toolkit; the stand-in has no debug output. */
	public boolean d;

	private final String url;
	private final int timeout;

	public a_2(String url) {
		this(url, 20000);
	}

	public a_2(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void a(String soapAction, j envelope) throws IOException, a.d.a.b {
		a(soapAction, envelope, null);
	}

	/** posts the envelope with the extra headers (a.b.a_2); answers the response headers. */
	public List a(String soapAction, j envelope, List headers) throws IOException, a.d.a.b {
		byte[] request = envelope.toXml().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		if (headers != null) {
			for (Object header : headers) {
				a.b.a_2 property = (a.b.a_2) header;
				if (property.getValue() != null) {
					connection.setRequestProperty(property.getKey(), property.getValue());
				}
			}
		}
		try {
			connection.connect();
		} catch (SocketTimeoutException e) {
			throw new ConnectTimeoutException("connect timed out: " + url);
		}
		OutputStream out = connection.getOutputStream();
		out.write(request);
		out.close();
		int code = connection.getResponseCode();
		InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				response.write(buffer, 0, n);
			}
			in.close();
		}
		try {
			envelope.parse(response.toByteArray());
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new a.d.a.b("unreadable SOAP response (HTTP " + code + ")", e);
		}
		List answer = new ArrayList();
		for (String key : connection.getHeaderFields().keySet()) {
			if (key != null) {
				answer.add(new a.b.a_2(key, connection.getHeaderField(key)));
			}
		}
		return answer;
	}
}
