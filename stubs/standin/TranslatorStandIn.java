package standin;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONValue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the translation server of the translator library (api.microsofttranslator.com,
 * /V2/Ajax.svc/Translate?appId=KEY&from=CODE&to=CODE&text=TEXT). It answers the translation as a JSON string, word
 * by word from the word list stubs/data/online/words.tsv; a word that the list lacks in either language stays as
 * it is, and a word that starts with a capital keeps it.
 */
public class TranslatorStandIn implements HttpHandler {

	private static final Pattern WORD = Pattern.compile("\\p{L}+");

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = OnlineStandIns.query(exchange);
		String text = query.get("text");
		if (!exchange.getRequestURI().getPath().equals("/V2/Ajax.svc/Translate") || text == null) {
			OnlineStandIns.reply(exchange, 400, "text/plain", "ArgumentException: text, from and to are needed");
			return;
		}
		List<String[]> rows = OnlineStandIns.rows("words.tsv");
		List<String> codes = java.util.Arrays.asList(rows.get(0));
		int from = codes.indexOf(query.get("from"));
		int to = codes.indexOf(query.get("to"));
		StringBuffer translated = new StringBuffer();
		Matcher word = WORD.matcher(text);
		while (word.find()) {
			String replacement = word.group();
			for (int i = 1; i < rows.size() && from >= 0 && to >= 0; i++) {
				if (rows.get(i)[from].equalsIgnoreCase(replacement)) {
					String found = rows.get(i)[to];
					replacement = Character.isUpperCase(replacement.charAt(0))
							? found.substring(0, 1).toUpperCase(Locale.ROOT) + found.substring(1) : found;
					break;
				}
			}
			word.appendReplacement(translated, Matcher.quoteReplacement(replacement));
		}
		word.appendTail(translated);
		OnlineStandIns.reply(exchange, 200, "application/x-javascript", "\uFEFF" + JSONValue.toJSONString(translated.toString()));
	}
}
