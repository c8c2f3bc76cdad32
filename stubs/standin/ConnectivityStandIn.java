package standin;

import java.io.IOException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the connectivity check server (clients3.google.com) that the browser, news, map and translate
 * windows ask before they go online: /generate_204 answers 204 with an empty body and Content-Length 0.
 */
public class ConnectivityStandIn implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		if (exchange.getRequestURI().getPath().equals("/generate_204")) {
			exchange.getResponseHeaders().set("Content-Length", "0");
			exchange.sendResponseHeaders(204, -1);
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
	}
}
