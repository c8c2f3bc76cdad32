package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the exchange-rate query server the currency converter (RateFetchTask) calls at
 * query.yahooapis.com. It reads the currency pair from the query's pair in ("FROMTO") and answers the JSON form
 * the converter parses, {"query":{"results":{"rate":{"Rate":"..."}}}}, the rate computed from
 * stubs/data/tools/rates.csv (units per US dollar). A code not in the table gets "results":null.
 */
public class RateStandIn implements HttpHandler {
	private static final Pattern PAIR = Pattern.compile("pair in \\(\"([A-Z]{3})([A-Z]{3})\"\\)");
	private final Map<String, Double> perDollar = new HashMap<String, Double>();

	public RateStandIn() throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/data/tools/rates.csv"), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && line.contains(","))
				perDollar.put(line.split(",")[0], Double.valueOf(line.split(",")[1]));
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		Matcher pair = PAIR.matcher(query == null ? "" : URLDecoder.decode(query, "UTF-8"));
		String results = "null";
		if (pair.find() && perDollar.containsKey(pair.group(1)) && perDollar.containsKey(pair.group(2))) {
			double rate = perDollar.get(pair.group(2)) / perDollar.get(pair.group(1));
			results = String.format(Locale.ROOT, "{\"rate\":{\"id\":\"%s%s\",\"Rate\":\"%.4f\"}}", pair.group(1),
					pair.group(2), rate);
		}
		byte[] body = ("{\"query\":{\"count\":1,\"results\":" + results + "}}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
