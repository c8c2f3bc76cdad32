/*
 * Sends system broadcasts to the app's manifest receivers and runs AndroidHost after each, so the
 * work they start is done before the checks. The option preferences hold the state the receivers
 * read and write: switch turns the service set on, admobuserpresent counts unlocks, and
 * lastTimeStarted holds a day number. The default preferences add start and hidenotification,
 * which matter at boot. Whether the set runs is judged by AndroidHost holding a Services instance,
 * and the floating handler window is found by R.id.linee through ShellTest.window.
 */
package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import host.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Writes in the tests use commit, so the value is in place before the next broadcast reads it.
	 */
	final SharedPreferences option = app.getSharedPreferences("option", 0);

	/** Android's broadcast of the action, to the receivers of the manifest */
	void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		AndroidHost.run();
	}

	boolean setRuns() {
		return AndroidHost.service(Services.class) != null;
	}

	@Test
	public void bootStartsTheSetOnlyWhenItIsOnAndStartAllowsIt() {
		// With switch unset, boot starts nothing. With switch 1 but start false, it still starts
		// nothing.
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertFalse(setRuns());
		option.edit().putInt("switch", 1).commit();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("start", false).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertFalse(setRuns());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("start", true)
				.putBoolean("hidenotification", true).commit();
		// With switch 1 and start true, the boot shows the handler window with id linee.
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNotNull(ShellTest.window(R.id.linee));
		// Android refuses a foreground notification without an icon
		assertNotNull(shadowOf(AndroidHost.service(Services.class)).getLastForegroundNotification().getSmallIcon());
	}

	@Test
	public void configurationChangeBringsTheHandlerBackOnlyWhenTheSetIsOn() {
		// The configuration change shows the handler window only once switch is 1.
		broadcast(Intent.ACTION_CONFIGURATION_CHANGED);
		assertNull(ShellTest.window(R.id.linee));
		option.edit().putInt("switch", 1).commit();
		broadcast(Intent.ACTION_CONFIGURATION_CHANGED);
		assertNotNull(ShellTest.window(R.id.linee));
	}

	@Test
	public void unlockStartsTheSetAndCountsUntilAShutdownAndAgainAfterTheBoot() {
		option.edit().putInt("switch", 1).commit();
		broadcast(Intent.ACTION_USER_PRESENT);
		assertTrue(setRuns());
		assertEquals(1, option.getInt("admobuserpresent", 0));

		// The service is stopped first, so only the shutdown can keep the next unlock from
		// starting it. The count stays at 1 until a boot lets an unlock count again, which brings
		// it to 2.
		app.stopService(new Intent(app, Services.class));
		broadcast(Intent.ACTION_SHUTDOWN);
		broadcast(Intent.ACTION_USER_PRESENT);
		assertFalse(setRuns());
		assertEquals(1, option.getInt("admobuserpresent", 0));

		broadcast(Intent.ACTION_BOOT_COMPLETED);
		broadcast(Intent.ACTION_USER_PRESENT);
		assertEquals(2, option.getInt("admobuserpresent", 0));
	}

	@Test
	public void theEighthUnlockOfADeviceWithoutPhoneShowsTheAdAndStartsTheCountAgain() {
		option.edit().putInt("switch", 1).commit();
		// On a device with a phone, eight unlocks only count: the count reaches 8 and no activity
		// starts.
		for (int i = 0; i < 8; i++)
			broadcast(Intent.ACTION_USER_PRESENT);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(8, option.getInt("admobuserpresent", 0));

		// The count is reset so the round can be traced. With PHONE_TYPE_NONE, unlocks one to
		// seven start nothing, and the eighth starts AdService and sets the count back to 0.
		option.edit().putInt("admobuserpresent", 0).commit();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		for (int i = 0; i < 7; i++)
			broadcast(Intent.ACTION_USER_PRESENT);
		assertNull(shadowOf(app).getNextStartedActivity());
		broadcast(Intent.ACTION_USER_PRESENT);
		Intent ad = shadowOf(app).getNextStartedActivity();
		assertEquals(AdService.class.getName(), ad.getComponent().getClassName());
		assertEquals(0, option.getInt("admobuserpresent", -1));

		// the ad service has no ad for it: the empty activity goes
		Activity adService = Robolectric.buildActivity(AdService.class, ad).setup().get();
		assertTrue(adService.isFinishing());
	}

	@Test
	public void reminderComesWhenTheAppWasLastStartedMoreThanADayAgo() {
		// Days since the epoch, the unit the test writes to and expects back in lastTimeStarted.
		int today = (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A start one day ago is not enough for a reminder, so notification 1 stays absent.
		option.edit().putInt("lastTimeStarted", today - 1).commit();
		broadcast(Intent.ACTION_USER_PRESENT);
		assertNull(shadowOf(notifications).getNotification(1));

		// Two days ago is enough. Notification 1 shows the engagement text on a channel that
		// exists and opens HomeActivity, and lastTimeStarted becomes today.
		option.edit().putInt("lastTimeStarted", today - 2).commit();
		broadcast(Intent.ACTION_USER_PRESENT);
		Notification reminder = shadowOf(notifications).getNotification(1);
		assertEquals(app.getString(R.string.engagement), shadowOf(reminder).getContentText());
		assertNotNull(notifications.getNotificationChannel(reminder.getChannelId()));
		assertEquals(HomeActivity.class.getName(),
				shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(today, option.getInt("lastTimeStarted", 0));
	}
}
