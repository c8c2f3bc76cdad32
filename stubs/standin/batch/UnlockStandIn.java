package standin.batch;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the unlock server of the push/unlock library (com.batch.android.UnlockRequests), which the library
 * reaches here through the parameters "ws.code.url" = StandInServer.address() + "/batch-unlock/code/%s" and
 * "ws.restore.url" = StandInServer.address() + "/batch-unlock/restore/%s" (%s: the API key). Unlocking is a purchase
 * check and this stand-in grants nothing: every code is refused with {"error": "INVALID_CODE", "message": ...} and a
 * restore answers {"offers": []}. A code request without a code, or any other request, gets 400.
 */
public final class UnlockStandIn implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		try {
			if (!"POST".equals(exchange.getRequestMethod()) || path.length != 4)
				throw new JSONException("not a POST to /batch-unlock/<code|restore>/<api key>");
			JSONObject request = new JSONObject(TrackerStandIn.read(exchange.getRequestBody()));
			JSONObject reply;
			if ("code".equals(path[2])) {
				reply = new JSONObject().put("error", "INVALID_CODE")
						.put("message", "The code " + request.getString("code") + " is not valid");
			} else if ("restore".equals(path[2])) {
				reply = new JSONObject().put("offers", new JSONArray());
			} else {
				throw new JSONException("unknown request " + path[2]);
			}
			TrackerStandIn.reply(exchange, 200, reply.toString());
		} catch (JSONException e) {
			TrackerStandIn.reply(exchange, 400, e.getMessage());
		}
	}
}
