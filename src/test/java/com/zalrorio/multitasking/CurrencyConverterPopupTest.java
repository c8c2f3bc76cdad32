/*
 * Sets the currency popup's two wheels and its amount, presses the search button and reads the
 * result text, with StandInServer answering the rate requests. Messages the popup shows are read
 * back from the Toast entry of the option preferences.
 */
package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import host.AndroidHost;
import standin.StandInServer;
import wei.mark.standout.ui.Window;

@RunWith(RobolectricTestRunner.class)
public class CurrencyConverterPopupTest {

	private static String convert(CurrencyConverterPopup popup, int from, int to, String amount) {
		Window window = popup.getWindow(1);
		((WheelView) window.findViewById(R.id.spinnerfrom)).setCurrentItem(from);
		((WheelView) window.findViewById(R.id.spinnerto)).setCurrentItem(to);
		((EditText) window.findViewById(R.id.amount)).setText(amount);
		// The click starts the conversion, and AndroidHost.run lets the fetch and its result
		// handling finish before the text is read.
		window.findViewById(R.id.lupas).performClick();
		AndroidHost.run();
		return ((TextView) window.findViewById(R.id.result)).getText().toString();
	}

	@Test
	public void convertsAtTheRateOfTheServer() throws Exception {
		StandInServer.start();
		// AsyncTasks now run on the calling thread, so each conversion completes within convert().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		CurrencyConverterPopup popup = ToolWindows.open(CurrencyConverterPopup.class);
		// USD to EUR, 0.92 euros a dollar in the stand-in's table
		assertEquals("1.84 EUR", convert(popup, 11, 5, "2"));
		// an empty amount converts 1
		assertEquals("168.48 JPY", convert(popup, 5, 8, ""));
		// unreachable, the error is shown and the rate held is kept
		System.setProperty("http.proxyPort", "1");
		// The fetch fails, so the 168.48 rate from the previous call is reused: 2 × 168.48 =
		// 336.96.
		assertEquals("336.96 JPY", convert(popup, 5, 8, "2"));
		assertEquals(popup.getString(R.string.erroecurrency), popup.getSharedPreferences("option", 0).getString("Toast", null));
	}

	@Test
	public void sameCurrencyOrALonePointAsksAgainWithoutFetching() {
		CurrencyConverterPopup popup = ToolWindows.open(CurrencyConverterPopup.class);
		// The same currency on both wheels leaves the result empty and shows the differentvalue
		// message. StandInServer is never started in this test.
		assertEquals("", convert(popup, 5, 5, "3"));
		assertEquals(popup.getString(R.string.differentvalue), popup.getSharedPreferences("option", 0).getString("Toast", null));
		// A lone point is not a number, so invalidnr is shown and the result stays empty.
		assertEquals("", convert(popup, 5, 6, "."));
		assertEquals(popup.getString(R.string.invalidnr), popup.getSharedPreferences("option", 0).getString("Toast", null));
	}
}
