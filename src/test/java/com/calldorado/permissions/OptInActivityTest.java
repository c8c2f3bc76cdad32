/*
 * Walks the opt-in from OptInActivity into PermissionCheckActivity. Accepting records the choice
 * and starts the permission check, which explains and requests phone state, then explains the
 * overlay permission and opens its settings. Declining records a stat event and turns the call
 * screens off, and a SettingsActivity that asked for the opt-in finishes along with it. Each test
 * starts from CallerIdLibrary.reset, so no opt-in has been given yet.
 */
package com.calldorado.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import app.calls.BaseStrings;
import app.calls.CallerIdLibrary;
import app.calls.PermissionDialog;
import app.calls.PermissionInfoDialog;
import app.calls.StatEventsDb;

import com.calldorado.android.ui.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The full-screen opt-in and the permission check it leads to. */
@RunWith(RobolectricTestRunner.class)
public class OptInActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = CallerIdLibrary.reset();
	}

	/**
	 * Clicks the button with the given text in the latest dialog, where each choice in these flows
	 * appears.
	 */
	private void click(String text) {
		CallerIdLibrary.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
	}

	@Test
	public void acceptingRecordsTheOptInAndAsksForThePermissionsThenTheOverlay() {
		OptInActivity optIn = Robolectric.buildActivity(OptInActivity.class).setup().get();
		click(BaseStrings.getInstance().tryCallerIdPrompt);

		assertTrue(CallerIdLibrary.config().isOptInAccepted());
		assertTrue(CallerIdLibrary.config().getScreenConfig().isMissedCallInContacts());
		// optInHasBeenShown in the calldorado preferences records that the prompt was shown.
		assertTrue(app.getSharedPreferences("calldorado", 0).getBoolean("optInHasBeenShown", false));
		assertTrue(optIn.isFinishing());
		Intent check = shadowOf(optIn).getNextStartedActivity();
		// The intent the opt-in started is handed to a new PermissionCheckActivity, as Android
		// would launch it.
		PermissionCheckActivity activity = Robolectric.buildActivity(PermissionCheckActivity.class, check).setup().get();
		Dialog explained = ShadowDialog.getLatestDialog();
		assertTrue(explained instanceof PermissionDialog);
		// OK on PermissionDialog leads to the runtime request, with phone state first.
		click("OK");
		assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

		// Request code 1 with a grant brings up PermissionInfoDialog, and its OK opens the overlay
		// settings through ACTION_MANAGE_OVERLAY_PERMISSION.
		activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_PHONE_STATE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionInfoDialog);
		click("OK");
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void decliningRecordsItAndTurnsTheScreensOff() {
		OptInActivity optIn = Robolectric.buildActivity(OptInActivity.class).setup().get();
		click(BaseStrings.getInstance().noThanks);

		assertFalse(CallerIdLibrary.config().isOptInAccepted());
		assertFalse(CallerIdLibrary.config().getScreenConfig().isWic());
		assertFalse(CallerIdLibrary.config().getScreenConfig().isCompletedCall());
		assertTrue(optIn.isFinishing());
		StatEventsDb stats = new StatEventsDb(app);
		// The decline is stored as a stat event whose text begins with its name and a semicolon.
		assertTrue(stats.getEvent(stats.getEventIds()[0]).startsWith("app_start_optin_fullscreen_click_deny;"));
	}

	@Test
	public void settingsAskForTheOptInFirstAndCloseWhenItIsDeclined() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Without an accepted opt-in, settings first starts OptInActivity.
		Intent optInIntent = shadowOf(settings).getNextStartedActivity();
		assertEquals(OptInActivity.class.getName(), optInIntent.getComponent().getClassName());

		Robolectric.buildActivity(OptInActivity.class, optInIntent).setup();
		click(BaseStrings.getInstance().noThanks);
		// Declining in the opt-in finishes the settings activity that asked for it.
		assertTrue(settings.isFinishing());
	}
}
