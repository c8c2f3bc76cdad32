/*
 * Opens each online window as the app does and drives it against StandInServer, polling with
 * waitFor while background work completes. Messages are read back from the Toast entry of the
 * option preferences. The offline test sets http.proxyPort to 1 so that its requests fail.
 */
package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zalrorio.multitasking.MediaWindowsTest.view;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import host.AndroidHost;
import standin.StandInServer;

/** The online windows, opened as the app opens them, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class OnlineWindowsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startStandIns() throws Exception {
		// Started before every test and started again after each one, including the test that sets
		// the proxy port to 1.
		StandInServer.start();
	}

	@After
	public void reconnect() throws Exception {
		StandInServer.start();
	}

	/** lets the background work and the main thread run until the condition holds */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 400 rounds of 25 ms, about 10 s of real time. Each round also runs the host's
		// pending main-thread work.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			AndroidHost.run();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	private String toast() {
		// The last message the app showed, kept under the Toast key of the option preferences.
		return app.getSharedPreferences("option", 0).getString("Toast", null);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void browserOpensTheViewAddressAndTypedOnesGoesBackAndHandsVideosOn() {
		// Launched from a view intent, the browser loads that intent's address.
		Robolectric.buildActivity(WebStart.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.cbc.ca/news"))).setup();
		AndroidHost.run();
		WebView page = (WebView) view(R.id.webkit);
		assertEquals("http://www.cbc.ca/news", shadowOf(page).getLastLoadedUrl());
		shadowOf(page).performSuccessfulPageLoadClientCallbacks(); // pages load: the address bar shows them when online
		EditText address = (EditText) view(R.id.url);
		address.setText("example.com");
		address.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AndroidHost.run();
		assertEquals("http://example.com", shadowOf(page).getLastLoadedUrl());
		// Text with a space is not an address, so it becomes a search, and the address bar shows
		// the query with the space as +.
		address.setText("floating windows");
		address.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AndroidHost.run();
		assertEquals("https://www.google.com/search?q=floating+windows", address.getText().toString());
		for (String url : new String[] { "http://www.cbc.ca/news", "http://example.com", address.getText().toString() })
			shadowOf(page).pushEntryToHistory(url); // Robolectric's WebView keeps no history of its own
		// A click on imageWorld goes back one history entry, and a long click goes forward again.
		view(R.id.imageWorld).performClick();
		assertEquals("http://example.com", page.getUrl());
		view(R.id.imageWorld).performLongClick();
		assertEquals("https://www.google.com/search?q=floating+windows", page.getUrl());

		// A link to an .mp4 is handed to VideoStart with its URL, and the page stays where it was.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.cbc.ca/clip.mp4");
		Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoStart.class.getName(), video.getComponent().getClassName());
		assertEquals("http://www.cbc.ca/clip.mp4", video.getDataString());
		assertEquals("https://www.google.com/search?q=floating+windows", page.getUrl());
	}

	@Test
	public void newsShowsOneCardPerItemNewestFirstAndATapOpensTheArticle() throws Exception {
		final NewsPopup news = ToolWindows.open(NewsPopup.class);
		final LinearLayout cards = (LinearLayout) news.feedView.getChildAt(0);
		waitFor(() -> cards.getChildCount() == 8);
		assertEquals("New satellite reaches orbit", text(cards.getChildAt(0), R.id.articleTitle));
		assertEquals("Central bank holds its rate", text(cards.getChildAt(3), R.id.articleTitle));
		assertEquals("Rural broadband plan expands", text(cards.getChildAt(7), R.id.articleTitle));
		assertEquals("The vote ended a long debate.", text(cards.getChildAt(1), R.id.articleDesc));
		// Tapping a card starts a view intent for its article link.
		cards.getChildAt(0).performClick();
		assertEquals("http://www.cbc.ca/technology/new-satellite-reaches-orbit", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void anItemWithoutADateIsShownLastWithoutOne() throws Exception {
		NewsPopup news = ToolWindows.open(NewsPopup.class);
		final LinearLayout cards = (LinearLayout) news.feedView.getChildAt(0);
		waitFor(() -> cards.getChildCount() == 8);
		// Running the third drop-down entry's action loads the cbc source, which yields ten cards.
		news.getDropDownItems(1).get(2).action.run(); // the cbc source, whose arts feed has an item without pubDate
		waitFor(() -> cards.getChildCount() == 10);
		assertEquals("Film festival announces its lineup", text(cards.getChildAt(9), R.id.articleTitle));
		// The item without a date sorts after all dated ones and shows an empty date.
		assertEquals("", text(cards.getChildAt(9), R.id.articleDate));
	}

	@Test
	public void offlineTheNewsWindowSaysSoAndLoadsNothing() {
		// With the proxy port at 1 the window shows the nonet message and never creates a
		// feedManager.
		System.setProperty("http.proxyPort", "1");
		NewsPopup news = ToolWindows.open(NewsPopup.class);
		assertEquals(app.getString(R.string.nonet), toast());
		assertEquals(null, news.feedManager);
	}

	@Test
	public void weatherShowsThePlaceAndFiveDaysAndSaysWhenAPlaceIsUnknown() throws Exception {
		ToolWindows.open(WeatherPopup.class);
		final ViewGroup days = (ViewGroup) view(R.id.weather_infos);
		// The forecast fills with five day rows, the first labelled Today, and the info text names
		// the place.
		waitFor(() -> days.getChildCount() == 5);
		assertTrue(text(days.getRootView(), R.id.textview_weather_info_1).startsWith("Location: London, United Kingdom\nWeather: Cloudy"));
		assertEquals("Today", text(days.getChildAt(0), R.id.date));
		assertEquals("4/8°C", text(days.getChildAt(0), R.id.textview_forecast_info));
		assertNotNull(((android.widget.ImageView) days.getChildAt(1).findViewById(R.id.imageview_forecast_info)).getDrawable());

		EditText place = (EditText) view(R.id.edittext_area);
		place.setText("Oslo");
		// Searching a new place replaces the info texts once the reply arrives.
		view(R.id.lupa).performClick();
		waitFor(() -> text(days.getRootView(), R.id.textview_weather_info_1).contains("Oslo"));
		assertTrue(text(days.getRootView(), R.id.textview_weather_info_1).endsWith("Wind chill: 15°F"));
		assertTrue(text(days.getRootView(), R.id.textview_weather_info_0).startsWith("Temperature: -3°C/27°F"));

		// An unknown place shows the error message and makes the day list INVISIBLE.
		place.setText("Atlantis");
		view(R.id.lupa).performClick();
		waitFor(() -> view(R.id.textview_error_message).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, days.getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void mapShowsTilesAndPinsAPlaceFound() throws Exception {
		final MapPopup map = ToolWindows.open(MapPopup.class);
		MapView view = map.mapView;
		((EditText) view(R.id.editplace)).setText(" paris ");
		view(R.id.imagesearch).performClick();
		waitFor(() -> map.pinOverlay.size() == 1);
		assertTrue(view.getOverlays().contains(map.pinOverlay));
		assertEquals("Paris, France", map.pinOverlay.getItem(0).getTitle());
		// A found place sets the zoom to 12 and records its coordinates in selectedLatLng.
		assertEquals(12, view.getZoomLevel());
		assertEquals(48.8566, map.selectedLatLng.latitude, 1e-9);

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the map glides to the place in a second
		// the window drawn as the start draws one, again as the tiles that a drawing asks for come in
		final Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		final List<Integer> tiles = java.util.Arrays.asList(Color.rgb(158, 158, 118), Color.rgb(38, 98, 158)); // zoom 12's
		// Each draw asks for the tiles it lacks. The loop redraws until the pixel at (4,180) has
		// one of the two tile colours listed above.
		waitFor(() -> {
			map.getWindow(1).draw(new Canvas(screen));
			return tiles.contains(screen.getPixel(4, 180));
		});
		Bitmap pin = android.graphics.BitmapFactory.decodeResource(app.getResources(), R.drawable.pin_red);
		// The centre pixel of the pin_red drawable appears at (100,125) in the 200 by 200 drawing.
		assertEquals(pin.getPixel(pin.getWidth() / 2, pin.getHeight() / 2), screen.getPixel(100, 125));
	}

	@Test
	public void mapSaysWhenAPlaceIsNotFound() throws Exception {
		ToolWindows.open(MapPopup.class);
		((EditText) view(R.id.editplace)).setText("Atlantis");
		view(R.id.imagesearch).performClick();
		// A place that is not found gives the nolocfound message.
		waitFor(() -> app.getString(R.string.nolocfound).equals(toast()));
	}

	@Test
	public void translateTranslatesTheTextBetweenTheLanguagesPicked() throws Exception {
		TranslatePopup translate = ToolWindows.open(TranslatePopup.class);
		List<String> names = java.util.Arrays.asList(TranslatePopup.languages);
		// The wheels are set by each language's position in TranslatePopup.languages.
		translate.sourceSpinner.setCurrentItem(names.indexOf("English"));
		translate.targetSpinner.setCurrentItem(names.indexOf("Spanish"));
		((EditText) view(R.id.editText1)).setText("Hello my friend");
		view(R.id.button_go).performClick();
		final TextView result = (TextView) view(R.id.translation3);
		// The reply arrives in the background, so the test waits until the text starts with Hola
		// and then checks the whole of it.
		waitFor(() -> result.getText().toString().startsWith("Hola"));
		assertEquals("Hola my amigo", result.getText().toString());
	}
}
