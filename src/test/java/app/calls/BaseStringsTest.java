/*
 * Opens the opt-in dialog under a chosen default locale and looks for its texts in the dialog's
 * view tree; Polish has texts of its own, Italian falls back to English.
 */
package app.calls;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.calldorado.permissions.OptInActivity;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The opt-in's texts follow the device language, in English where the library has none of it. */
@RunWith(RobolectricTestRunner.class)
public class BaseStringsTest {
	/**
	 * Saved before any test changes it, and put back in tearDown so other tests keep the device's
	 * locale.
	 */
	private final Locale device = Locale.getDefault();

	@After
	public void tearDown() {
		Locale.setDefault(device);
	}

	private View optIn(Locale locale) throws Exception {
		// Resets the library first so each test starts from a fresh state for its new locale.
		CallerIdLibrary.reset();
		Locale.setDefault(locale);
		Robolectric.buildActivity(OptInActivity.class).setup();
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void polishDeviceReadsThePolishTextsUnderTheirOwnNames() throws Exception {
		View optIn = optIn(new Locale("pl", "PL"));
		assertNotNull(CallerIdLibrary.find(optIn, "Nowa funkcja identyfikacji numerów"));
		assertNotNull(CallerIdLibrary.find(optIn, "Nie, dziękuję"));
	}

	@Test
	public void languageWithoutTextsOfItsOwnGetsEnglish() throws Exception {
		View optIn = optIn(Locale.ITALY);
		assertNotNull(CallerIdLibrary.find(optIn, "New caller ID feature"));
		assertNotNull(CallerIdLibrary.find(optIn, "Try caller ID"));
	}
}
