package standin.batch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the event tracker of the push/unlock library (com.batch.android, BatchParameters.TRACKER_URL), which
 * the library reaches here through the parameter "ws.tracker.url" = StandInServer.address() + "/batch-tracker/%s"
 * (%s: the API key). It accepts a POSTed {"events": [...]} whose events all have an id and a name, counts them per
 * API key and answers {"accepted": n, "total": count for the key, "ts": server time}; anything else gets 400.
 */
public final class TrackerStandIn implements HttpHandler {

	private static final Map<String, Integer> received = new HashMap<String, Integer>();

	/** @return how many events were accepted for the API key */
	public static synchronized int received(String apiKey) {
		Integer count = received.get(apiKey);
		return count != null ? count : 0;
	}

	private static synchronized int add(String apiKey, int events) {
		received.put(apiKey, received(apiKey) + events);
		return received(apiKey);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		String apiKey = path[path.length - 1];
		try {
			if (!"POST".equals(exchange.getRequestMethod()) || path.length != 3)
				throw new JSONException("not a POST to /batch-tracker/<api key>");
			JSONArray events = new JSONObject(read(exchange.getRequestBody())).getJSONArray("events");
			for (int i = 0; i < events.length(); i++) {
				events.getJSONObject(i).getString("id");
				events.getJSONObject(i).getString("name");
			}
			int total = add(apiKey, events.length());
			reply(exchange, 200, new JSONObject().put("accepted", events.length()).put("total", total)
					.put("ts", System.currentTimeMillis()).toString());
		} catch (JSONException e) {
			reply(exchange, 400, e.getMessage());
		}
	}

	static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] answer = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			bytes.write(buffer, 0, n);
		return bytes.toString("UTF-8");
	}
}
