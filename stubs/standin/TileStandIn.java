package standin;

import java.awt.Color;
import java.io.IOException;
import java.net.ProxySelector;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.osmdroid.http.HttpClientFactory;
import org.osmdroid.http.IHttpClientFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the map tile servers ({a,b,c}.tile.openstreetmap.org) that the map window's library reads:
 * /ZOOM/X/Y.png answers a plain 256-pixel PNG tile, its colours worked out from the tile's place (a checkerboard
 * of land and water shades, darker at higher zooms); a tile outside the zoom's grid is not found. The map library
 * fetches with its own HTTP client, which does not read the JVM's proxy setting by itself: this stand-in hands the
 * library a client that does, so its fixed tile addresses reach StandInServer like the other fixed addresses.
 */
public class TileStandIn implements HttpHandler {

	public TileStandIn() {
		HttpClientFactory.setFactoryInstance(new IHttpClientFactory() {
			@Override
			public org.apache.http.client.HttpClient createHttpClient() {
				// plain http only: the Android runtime's own TLS classes do not match this client's
				SchemeRegistry schemes = new SchemeRegistry();
				schemes.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
				DefaultHttpClient client = new DefaultHttpClient(new BasicClientConnectionManager(schemes));
				client.setRoutePlanner(new ProxySelectorRoutePlanner(schemes, ProxySelector.getDefault()));
				return client;
			}
		});
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String[] tile = exchange.getRequestURI().getPath().replaceFirst("\\.png$", "").substring(1).split("/");
		if (tile.length != 3 || !String.join("", tile).matches("\\d+")) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		int zoom = Integer.parseInt(tile[0]);
		int x = Integer.parseInt(tile[1]);
		int y = Integer.parseInt(tile[2]);
		if (zoom > 19 || x >= 1 << zoom || y >= 1 << zoom) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		int shade = 230 - zoom * 6;
		Color land = new Color(shade, shade, shade - 40);
		Color water = new Color(shade - 120, shade - 60, shade);
		boolean even = (x + y) % 2 == 0;
		OnlineStandIns.reply(exchange, 200, "image/png", OnlineStandIns.image(256, even ? land : water, even ? water : land, "png"));
	}
}
