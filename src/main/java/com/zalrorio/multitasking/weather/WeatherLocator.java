/*
 * Turns a place name into a WeatherInfo: queryByPlaceName starts a thread that fetches the feed,
 * parses it with read and posts the result, or null on any failure, to the listener on the main
 * thread. downloadIcons is volatile because that worker thread reads it.
 */
package com.zalrorio.multitasking.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Looks up the weather of a place in the background and tells a listener on the main thread. The service answers
 * an RSS channel whose yweather: elements hold the place, the current conditions and a forecast per day; the
 * condition icons are fetched from the icon server when icons are downloaded.
 */
public final class WeatherLocator {
	/**
	 * The place, URL-encoded, is appended after p=; temperatures come back in Fahrenheit, which
	 * read converts to Celsius for the forecast days but not for the current temperature.
	 */
	static final String FORECAST_URL = "http://weather.yahooapis.com/forecastrss?u=f&p=";
	/**
	 * %s takes a forecast day's condition code.
	 */
	static final String ICON_URL = "http://l.yimg.com/a/i/us/we/52/%s.gif";

	private static final WeatherLocator INSTANCE = new WeatherLocator();
	private final Handler mainThread = new Handler(Looper.getMainLooper());
	private volatile boolean downloadIcons;
	private volatile LocationSource locationSource = LocationSource.PLACE_NAME;

	private WeatherLocator() {
	}

	public static WeatherLocator getInstance() {
		return INSTANCE;
	}

	public void setDownloadIcons(boolean downloadIcons) {
		this.downloadIcons = downloadIcons;
	}

	public void setLocationSource(LocationSource locationSource) {
		this.locationSource = locationSource;
	}

	public LocationSource getLocationSource() {
		return locationSource;
	}

	/** Looks the place up on another thread; the listener gets the weather, or null, later on the main thread. */
	public void queryByPlaceName(Context context, final String place, final WeatherListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays null when the URL, download or parse throws, so the listener still hears
				// back.
				WeatherInfo info = null;
				try {
					info = read(new URL(FORECAST_URL + URLEncoder.encode(place, "UTF-8")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A final copy, as the inner Runnable can only capture final locals.
				final WeatherInfo result = info;
				mainThread.post(new Runnable() {
					@Override
					public void run() {
						listener.onWeatherInfo(result);
					}
				});
			}
		}, "WeatherLocator").start();
	}

	private WeatherInfo read(URL url) throws Exception {
		InputStream in = url.openStream();
		Document channel;
		try {
			channel = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
		// A feed without a location element means the place was not found; null is returned rather
		// than throwing.
		Element location = first(channel, "yweather:location");
		if (location == null)
			return null;
		Element wind = first(channel, "yweather:wind");
		Element atmosphere = first(channel, "yweather:atmosphere");
		Element condition = first(channel, "yweather:condition");
		List<ForecastDay> forecasts = new ArrayList<ForecastDay>();
		NodeList days = channel.getElementsByTagName("yweather:forecast");
		for (int i = 0; i < days.getLength(); i++) {
			Element day = (Element) days.item(i);
			// When icons are on, each forecast day costs one download on this worker thread; a
			// failed icon gives a null bitmap, not a failed lookup.
			forecasts.add(new ForecastDay(day.getAttribute("day"),
					celsius(Integer.parseInt(day.getAttribute("low"))), celsius(Integer.parseInt(day.getAttribute("high"))),
					downloadIcons ? icon(day.getAttribute("code")) : null));
		}
		// A missing wind, atmosphere or condition element, or a non-numeric attribute, throws
		// here, and queryByPlaceName then reports null.
		return new WeatherInfo(condition.getAttribute("date"), location.getAttribute("city"),
				location.getAttribute("country"), condition.getAttribute("text"),
				Integer.parseInt(wind.getAttribute("direction")), wind.getAttribute("speed"),
				Integer.parseInt(wind.getAttribute("chill")), Integer.parseInt(condition.getAttribute("temp")),
				atmosphere.getAttribute("humidity"), atmosphere.getAttribute("pressure"),
				atmosphere.getAttribute("visibility"), forecasts);
	}

	private static Element first(Document document, String tag) {
		// Null when the tag is absent, as item returns null past the end of the list.
		return (Element) document.getElementsByTagName(tag).item(0);
	}

	private static Bitmap icon(String code) {
		try {
			InputStream in = new URL(String.format(ICON_URL, code)).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Example: 50°F gives (50 - 32) * 5 / 9 = 10; dividing by a float before rounding turns 33°F
	 * into 0.56, rounded to 1.
	 */
	static int celsius(int fahrenheit) {
		return Math.round((fahrenheit - 32) * 5 / 9f);
	}
}
