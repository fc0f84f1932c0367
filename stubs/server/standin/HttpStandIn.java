/*
 * Stand-in for the app's web servers: one HTTP server on 127.0.0.1 (port 80, and 9090 that the
 * app's plain URLs name). Requests reach it through /etc/hosts (stubs/hosts) or through the JVM's
 * HTTP proxy setting; it routes plain requests by path and SOAP calls by their method element.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class HttpStandIn implements HttpHandler {

	/** a SOAP method: the request's method element in, the answer (sent as <return>) out. */
	public interface SoapMethod {
		Soap.Item call(Soap.Item request, Headers headers) throws Exception;
	}

	/** a plain request: the path below the route's prefix, the body; null answers 404. */
	public interface Page {
		Reply get(String rest, HttpExchange exchange, byte[] body) throws Exception;
	}

	/** a plain answer. */
	public static final class Reply {
		final String type;
		final byte[] body;

		public Reply(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}

		public static Reply text(String type, String text) {
			try {
				return new Reply(type, text.getBytes("UTF-8"));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private final Map<String, SoapMethod> soapMethods = new HashMap<String, SoapMethod>();
	private final Map<String, Page> pages = new HashMap<String, Page>();
	private final Map<String, Page> endings = new HashMap<String, Page>();
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private final List<String> log = new ArrayList<String>();

	public synchronized void soap(String method, SoapMethod handler) {
		soapMethods.put(method, handler);
	}

	/** routes every path that starts with that prefix. */
	public synchronized void page(String prefix, Page page) {
		pages.put(prefix, page);
	}

	/** routes every path that ends with that name, whatever comes before it. */
	public synchronized void pageEndingWith(String name, Page page) {
		endings.put(name, page);
	}

	/** the requests served, "METHOD path" or "SOAP method", oldest first. */
	public synchronized List<String> log() {
		return new ArrayList<String>(log);
	}

	void start(int... ports) throws IOException {
		for (int port : ports) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			server.createContext("/", this);
			server.setExecutor(Executors.newCachedThreadPool(runnable -> {
				Thread thread = new Thread(runnable, "stand-in http");
				thread.setDaemon(true);
				return thread;
			}));
			server.start();
			servers.add(server);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			byte[] body = readAll(exchange.getRequestBody());
			String path = exchange.getRequestURI().getPath();
			String action = exchange.getRequestHeaders().getFirst("SOAPAction");
			if (action != null || "POST".equals(exchange.getRequestMethod()) && looksLikeSoap(body)) {
				serveSoap(exchange, body);
				return;
			}
			Page page = null;
			String prefix = null;
			synchronized (this) {
				log.add(exchange.getRequestMethod() + " " + path);
				for (Map.Entry<String, Page> entry : pages.entrySet()) {
					if (path.startsWith(entry.getKey()) && (prefix == null || entry.getKey().length() > prefix.length())) {
						prefix = entry.getKey();
						page = entry.getValue();
					}
				}
				if (page == null) {
					for (Map.Entry<String, Page> entry : endings.entrySet()) {
						if (path.endsWith(entry.getKey())) {
							prefix = path;
							page = entry.getValue();
						}
					}
				}
			}
			Reply reply = page == null ? null : page.get(path.substring(prefix.length()), exchange, body);
			if (reply == null) {
				send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
			} else {
				send(exchange, 200, reply.type, reply.body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private void serveSoap(HttpExchange exchange, byte[] body) throws Exception {
		Soap.Item request = Soap.parseRequest(body);
		SoapMethod method;
		synchronized (this) {
			log.add("SOAP " + request.name);
			method = soapMethods.get(request.name);
		}
		if (method == null) {
			send(exchange, 500, "text/xml;charset=utf-8", Soap.fault("no method " + request.name).getBytes("UTF-8"));
			return;
		}
		Soap.Item answer = method.call(request, exchange.getRequestHeaders());
		send(exchange, 200, "text/xml;charset=utf-8", Soap.response(request.name, answer).getBytes("UTF-8"));
	}

	private static boolean looksLikeSoap(byte[] body) {
		String start = new String(body, 0, Math.min(body.length, 300));
		return start.contains("Envelope");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
