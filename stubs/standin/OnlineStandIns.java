package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;

/** What the online windows' stand-in servers share: their data files, query parameters, replies and images. */
final class OnlineStandIns {

	private OnlineStandIns() {
	}

	/** the tab-separated rows of stubs/data/online/NAME, without the lines that start with # */
	static List<String[]> rows(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get("stubs/data/online", name), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#"))
				rows.add(line.split("\t", -1));
		}
		return rows;
	}

	static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
		Map<String, String> parameters = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0)
					parameters.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return parameters;
	}

	static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		reply(exchange, status, contentType + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	/** a square image of the given size and format: a plain background with a disc of the given colour */
	static byte[] image(int size, Color background, Color disc, String format) throws IOException {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(background);
		graphics.fillRect(0, 0, size, size);
		graphics.setColor(disc);
		graphics.fillOval(size / 4, size / 4, size / 2, size / 2);
		graphics.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, format, bytes);
		return bytes.toByteArray();
	}

	static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
