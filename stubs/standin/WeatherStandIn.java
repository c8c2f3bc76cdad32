package standin;

import java.awt.Color;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the weather service that com.zalrorio.multitasking.weather.WeatherLocator reads
 * (weather.yahooapis.com/forecastrss?p=PLACE, an RSS channel with yweather: elements) and for its condition icons
 * (l.yimg.com/a/i/us/we/52/CODE.gif). A place is looked up by city name in stubs/data/online/weather.tsv;
 * the wind chill is worked out from the temperature and wind speed, the dates run from today, and the temperatures
 * are in degrees Fahrenheit. An unknown place gets a channel without a location ("City not found").
 */
public class WeatherStandIn implements HttpHandler {

	/**
	 * Only these seven condition codes are known here; the weather service has many more.
	 */
	private static final Object[][] CONDITIONS = {
		{4, "Thunderstorms", new Color(90, 60, 140)}, {11, "Showers", new Color(40, 110, 220)},
		{16, "Snow", new Color(235, 240, 250)}, {20, "Foggy", new Color(170, 170, 170)},
		{26, "Cloudy", new Color(130, 140, 150)}, {30, "Partly Cloudy", new Color(200, 200, 120)},
		{32, "Sunny", new Color(255, 200, 0)},
	};

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/a/i/us/we/52/")) {
			Object[] condition = condition(Integer.parseInt(path.substring("/a/i/us/we/52/".length()).replaceFirst("\\.gif$", "")));
			OnlineStandIns.reply(exchange, condition == null ? 404 : 200, "image/gif",
					OnlineStandIns.image(52, Color.WHITE, condition == null ? Color.BLACK : (Color) condition[2], "gif"));
			return;
		}
		Map<String, String> query = OnlineStandIns.query(exchange);
		String place = String.valueOf(query.get("p")).split(",")[0].trim();
		String[] found = null;
		for (String[] row : OnlineStandIns.rows("weather.tsv")) {
			if (row[0].equalsIgnoreCase(place))
				found = row;
		}
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"><channel>");
		if (found == null) {
			rss.append("<title>Weather - Error</title><item><title>City not found</title></item></channel></rss>");
			OnlineStandIns.reply(exchange, 200, "text/xml", rss.toString());
			return;
		}
		// city, country, condition code, temperature F, humidity %, pressure in, visibility mi, wind direction, wind mph, 5 x code/low F/high F
		int temperature = Integer.parseInt(found[3]);
		double wind = Double.parseDouble(found[8]);
		double chill = temperature <= 50 && wind > 3 ? 35.74 + 0.6215 * temperature - 35.75 * Math.pow(wind, 0.16)
				+ 0.4275 * temperature * Math.pow(wind, 0.16) : temperature;
		Calendar day = Calendar.getInstance();
		rss.append("<title>Weather - ").append(OnlineStandIns.xml(found[0] + ", " + found[1])).append("</title>")
				.append("<yweather:location city=\"").append(OnlineStandIns.xml(found[0])).append("\" country=\"")
				.append(OnlineStandIns.xml(found[1])).append("\"/>")
				.append("<yweather:wind chill=\"").append(Math.round(chill)).append("\" direction=\"").append(found[7])
				.append("\" speed=\"").append(found[8]).append("\"/>")
				.append("<yweather:atmosphere humidity=\"").append(found[4]).append("\" visibility=\"").append(found[6])
				.append("\" pressure=\"").append(found[5]).append("\"/><item><title>Conditions for ")
				.append(OnlineStandIns.xml(found[0])).append("</title><yweather:condition text=\"")
				.append(condition(Integer.parseInt(found[2]))[1]).append("\" code=\"").append(found[2])
				.append("\" temp=\"").append(temperature).append("\" date=\"")
				.append(new SimpleDateFormat("EEE, d MMM yyyy h:mm a z", Locale.US).format(day.getTime())).append("\"/>");
		for (int i = 9; i < found.length; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
			String[] forecast = found[i].split("/");
			rss.append("<yweather:forecast day=\"").append(new SimpleDateFormat("EEE", Locale.US).format(day.getTime()))
					.append("\" date=\"").append(new SimpleDateFormat("d MMM yyyy", Locale.US).format(day.getTime()))
					.append("\" low=\"").append(forecast[1]).append("\" high=\"")
					.append(forecast[2]).append("\" text=\"")
					.append(condition(Integer.parseInt(forecast[0]))[1]).append("\" code=\"").append(forecast[0]).append("\"/>");
		}
		rss.append("</item></channel></rss>");
		OnlineStandIns.reply(exchange, 200, "text/xml", rss.toString());
	}

	private static Object[] condition(int code) {
		for (Object[] condition : CONDITIONS) {
			if ((Integer) condition[0] == code)
				return condition;
		}
		return null;
	}
}
