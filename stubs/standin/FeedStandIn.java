package standin;

import java.awt.Color;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the news sites whose RSS feeds the news window reads (www.cbc.ca, www.economist.com,
 * news.yahoo.com, www.huffingtonpost.co.uk). A feed address names a section: the last part of its path without
 * "rss-", ".xml" or "/index.xml" (rss-politics, europe.xml, uk-tech/index.xml, rss/). The feed is RSS 2.0 built
 * from the rows of stubs/data/online/feeds.tsv for that site and section: each item's link is made from its title,
 * its pubDate is the row's age in hours before now (no pubDate when the age is empty), and {img} in a description
 * becomes an image on the same site, which /images/NAME.png serves.
 */
public class FeedStandIn implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/images/") && path.endsWith(".png")) {
			int shade = Math.abs(path.hashCode()) % 200;
			OnlineStandIns.reply(exchange, 200, "image/png",
					OnlineStandIns.image(64, new Color(shade, 120, 200 - shade), Color.WHITE, "png"));
			return;
		}
		String section = path.replaceFirst("/index\\.xml$", "").replaceFirst("\\.xml$", "").replaceFirst("/$", "");
		section = section.substring(section.lastIndexOf('/') + 1).replaceFirst("^rss-", "");
		SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
		StringBuilder items = new StringBuilder();
		for (String[] row : OnlineStandIns.rows("feeds.tsv")) {
			// host, section, age in hours, title, description
			if (!row[0].equals(host) || !row[1].equals(section))
				continue;
			String link = "http://" + host + "/" + section + "/" + row[3].toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-");
			String description = row[4].replace("{img}", "<img src=\"" + link.replace("/" + section + "/", "/images/") + ".png\"/>");
			items.append("<item><title>").append(OnlineStandIns.xml(row[3])).append("</title><link>").append(link)
					.append("</link><description>").append(OnlineStandIns.xml(description)).append("</description>");
			if (!row[2].isEmpty())
				items.append("<pubDate>").append(rfc822.format(new Date(System.currentTimeMillis() - Long.parseLong(row[2]) * 3600000L))).append("</pubDate>");
			items.append("</item>\n");
		}
		if (items.length() == 0) {
			OnlineStandIns.reply(exchange, 404, "text/plain", "no feed " + section + " on " + host);
			return;
		}
		OnlineStandIns.reply(exchange, 200, "application/rss+xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rss version=\"2.0\"><channel><title>" + host + " " + section + "</title><link>http://" + host + "/</link>"
				+ "<description>" + section + "</description>\n" + items + "</channel></rss>\n");
	}
}
