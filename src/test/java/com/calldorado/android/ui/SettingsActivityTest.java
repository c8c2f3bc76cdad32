/*
 * Exercises SettingsActivity for a user who accepted the opt-in and holds the phone-state and
 * contacts permissions, finding each control by its text from BaseStrings. A click on a control is
 * expected to write straight through to the ScreenConfig of CallerIdLibrary.config or to the
 * calldorado preferences. Some choices open a dialog, and the button clicked there decides the
 * outcome.
 */
package com.calldorado.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;

import app.calls.BaseStrings;
import app.calls.CallerIdInfoDialog;
import app.calls.CallerIdLibrary;
import app.calls.FeatureFlags;
import app.calls.PermissionRationaleDialog;
import app.calls.ScreenConfig;
import app.calls.StatEventsDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The caller-ID settings screen of a user who has opted in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private Application app;
	private SettingsActivity settings;
	private final BaseStrings texts = BaseStrings.getInstance();

	@Before
	public void setUp() throws Exception {
		app = CallerIdLibrary.reset();
		// With the opt-in accepted the screen stays open. Without it, the activity starts
		// OptInActivity, as OptInActivityTest shows.
		CallerIdLibrary.config().setOptInAccepted(true);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_CONTACTS);
		// The flags are positional: the seventh is false and all the others are true.
		CallerIdLibrary.config().setFeatureFlags(new FeatureFlags(true, true, true, true, true, true, false, true, true, true));
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private View view(String text) {
		return CallerIdLibrary.find(settings.getWindow().getDecorView(), text);
	}

	@Test
	public void featuresAndPlacementSetTheScreensAndTheWindowsPlace() {
		assertNull(shadowOf(settings).getNextStartedActivity());
		// Missed call starts checked, so the click turns it off.
		assertTrue(((CheckBox) view(texts.missedCall)).isChecked());
		view(texts.missedCall).performClick();
		view(texts.showCallerIdInContacts).performClick();
		// Choosing bottom is expected to store wicPosition 2 in the calldorado preferences.
		view(texts.bottom).performClick();

		ScreenConfig screens = CallerIdLibrary.config().getScreenConfig();
		assertFalse(screens.isMissedCall());
		assertTrue(screens.isCompletedCall());
		// The second click turns off only the in-contacts variant, and completed call itself stays
		// on.
		assertFalse(screens.isCompletedCallInContacts());
		assertEquals(2, app.getSharedPreferences("calldorado", 0).getInt("wicPosition", 0));
	}

	@Test
	public void realTimeAloneIsExplainedAndTurnedOff() {
		// After these four clicks, real-time caller ID is expected to be the only screen left on,
		// which opens CallerIdInfoDialog. Its OK turns real-time off as well, so isWic ends false.
		for (String screen : new String[] {texts.missedCall, texts.endedCall, texts.unansweredCall, texts.unknownCaller})
			view(screen).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CallerIdInfoDialog);
		CallerIdLibrary.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();

		assertFalse(((CheckBox) view(texts.realtimeCallerId)).isChecked());
		assertFalse(CallerIdLibrary.config().getScreenConfig().isWic());
	}

	@Test
	public void locationRefusedForGoodIsExplainedAndStaysOffWhenDeclined() {
		view(texts.useLocationForSearch).performClick();
		assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
				shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
		// Calling onRequestPermissionsResult directly plays the answer Android would give. Request
		// code 1 with a denial is expected to lead to PermissionRationaleDialog.
		settings.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
				new int[] {PackageManager.PERMISSION_DENIED});

		assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionRationaleDialog);
		CallerIdLibrary.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel").performClick();
		assertFalse(((CheckBox) view(texts.useLocationForSearch)).isChecked());
		assertFalse(CallerIdLibrary.config().getScreenConfig().isLocationEnabled());
		StatEventsDb stats = new StatEventsDb(app);
		// A stat event is stored as its name followed by a semicolon and further fields, so only
		// the prefix is compared.
		assertTrue(stats.getEvent(stats.getEventIds()[0]).startsWith("settings_click_permission_location_never_ask_again;"));
	}
}
