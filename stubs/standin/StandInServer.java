package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the servers the app calls; these machines have no internet. One HTTP server on 127.0.0.1 answers
 * for all of them. It is set as the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so the app's fixed http://
 * addresses reach it with their full address and Host header; code that reads its server address from a setting
 * is pointed at {@link #address()}. Each request goes to the stand-in registered for its host, or else for the
 * first segment of its path.
 */
public final class StandInServer {

	/** host name, or first path segment, to the stand-in class that answers it (a HttpHandler with a no-argument constructor) */
	private static final String[][] STAND_INS = {
		{"batch-tracker", "standin.batch.TrackerStandIn"},
		{"batch-unlock", "standin.batch.UnlockStandIn"},
		{"query.yahooapis.com", "standin.RateStandIn"},
		{"calldorado", "standin.callerid.ServerStandIn"},
		// online windows: connectivity check, news feeds, weather and its icons, map tiles, translator
		{"clients3.google.com", "standin.ConnectivityStandIn"},
		{"www.cbc.ca", "standin.FeedStandIn"},
		{"www.economist.com", "standin.FeedStandIn"},
		{"news.yahoo.com", "standin.FeedStandIn"},
		{"www.huffingtonpost.co.uk", "standin.FeedStandIn"},
		{"weather.yahooapis.com", "standin.WeatherStandIn"},
		{"l.yimg.com", "standin.WeatherStandIn"},
		{"a.tile.openstreetmap.org", "standin.TileStandIn"},
		{"b.tile.openstreetmap.org", "standin.TileStandIn"},
		{"c.tile.openstreetmap.org", "standin.TileStandIn"},
		{"api.microsofttranslator.com", "standin.TranslatorStandIn"},
	};

	private static HttpServer server;
	private static final Map<String, HttpHandler> handlers = new LinkedHashMap<String, HttpHandler>();

	private StandInServer() {
	}

	/** Starts the server once, registers the stand-ins and sets the JVM's HTTP proxy to it. */
	public static synchronized void start() throws IOException {
		if (server == null) {
			for (String[] entry : STAND_INS) {
				try {
					handlers.put(entry[0], (HttpHandler) Class.forName(entry[1]).getDeclaredConstructor().newInstance());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("stand-in " + entry[1], e);
				}
			}
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					dispatch(exchange);
				}
			});
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	private static synchronized int port() {
		return server.getAddress().getPort();
	}

	/** @return http://127.0.0.1:port, for code that takes its server address from a setting */
	public static String address() {
		return "http://127.0.0.1:" + port();
	}

	private static void dispatch(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null)
			host = "";
		host = host.replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		String segment = path.length() > 1 ? path.substring(1).split("/")[0] : "";
		HttpHandler handler = handlers.containsKey(host) ? handlers.get(host) : handlers.get(segment);
		try {
			if (handler != null) {
				handler.handle(exchange);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} finally {
			exchange.close();
		}
	}
}
