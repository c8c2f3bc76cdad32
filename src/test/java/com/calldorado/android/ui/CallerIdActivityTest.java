package com.calldorado.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import app.calls.CallerIdLibrary;
import app.calls.PhoneStateReceiverTest;

import com.calldorado.android.service.CalldoradoCommunicationService;
import com.calldorado.android.ui.views.CustomRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import host.AndroidHost;

/**
 * The after-call screen as a call ends on it, its dialogs and what they send.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerIdActivityTest {
	private static final String PIZZA = "+4570121212";
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = CallerIdLibrary.reset();
		PhoneStateReceiverTest.resetCalls();
		CallerIdLibrary.start();
	}

	/** The screen Android opens when an answered call from the number ends. */
	private CallerIdActivity afterCall(String number) throws Exception {
		PhoneStateReceiverTest.answeredCall(number);
		// `setup()` takes the activity through create, start and resume, so its views exist before
		// the test reads them.
		return Robolectric.buildActivity(CallerIdActivity.class, PhoneStateReceiverTest.awaitScreen()).setup().get();
	}

	private static void click(View root, String text) {
		// Passing the text as the assertion message names the missing label when a click target is
		// not found.
		View view = CallerIdLibrary.find(root, text);
		assertNotNull(text, view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The request the app sends the server with the command, or null. */
	private Intent request(String command) {
		// Drains the started-service queue, so a request taken here, or skipped because it has
		// another command, cannot be found again.
		for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
			if (sent.getComponent().getClassName().equals(CalldoradoCommunicationService.class.getName())
					&& command.equals(sent.getStringExtra("command")))
				return sent;
		}
		return null;
	}

	/** The reminder's alarm, or null. */
	private ShadowAlarmManager.ScheduledAlarm reminder() {
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// The reminder is the alarm whose pending intent targets a class whose name ends with
			// `LocalNotificationReceiver`.
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith("LocalNotificationReceiver"))
				return alarm;
		}
		return null;
	}

	private static <T extends View> T first(View root, Class<T> type) {
		return type.cast(CallerIdLibrary.find(root, type::isInstance));
	}

	@Test
	public void screenShowsTheCallerAndItsReminderIsPosted() throws Exception {
		CallerIdActivity screen = afterCall(PIZZA);
		View root = screen.getWindow().getDecorView();
		assertNotNull(CallerIdLibrary.find(root, "Harbour Pizza"));
		click(root, "Set reminder");
		ListView times = first(dialog(), ListView.class);
		// The first time in the list schedules the reminder 300000 ms, five minutes, ahead; the
		// check allows 5 s for the test's own run time.
		times.performItemClick(times.getChildAt(0), 0, 0);
		click(dialog(), "OK");
		CallerIdLibrary.runUntil(() -> reminder() != null);
		assertTrue(Math.abs(reminder().getTriggerAtMs() - System.currentTimeMillis() - 300000) < 5000);

		// Firing the pending intent by hand stands in for the alarm going off; the notification
		// then holds the caller's name and number.
		reminder().operation.send();
		AndroidHost.run();
		Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("Reminder", reminder.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Harbour Pizza " + PIZZA, reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	@Config(qualifiers = "fr")
	public void screenAndDialogsSpeakTheDeviceLanguage() throws Exception {
		View root = afterCall(PIZZA).getWindow().getDecorView();
		click(root, "Définir un rappel");
		assertNotNull(CallerIdLibrary.find(dialog(), "1 heure"));
	}

	@Test
	public void ratingWithAReviewGoesToTheServer() throws Exception {
		View root = afterCall(PIZZA).getWindow().getDecorView();
		click(root, "Rate this company");
		// The fourth star is child index 3; lifting a touch on it gives a rating of 4.
		View fourth = first(dialog(), CustomRatingBar.class).getChildAt(3);
		fourth.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		click(dialog(), "Write a review");
		first(dialog(), EditText.class).setText("Good pizza");
		click(dialog(), "Send");
		String events = request("review").getStringExtra("events");
		// The events are form-encoded, so the space in the review appears as "+".
		assertTrue(events, events.contains("rating=4;review=Good+pizza"));
		assertTrue(events.contains("phone=" + PIZZA));
	}

	@Test
	public void unknownCallerIsNamedOnlyWithAName() throws Exception {
		View root = afterCall("+4512345678").getWindow().getDecorView();
		click(root, "Identify contact");
		Dialog naming = ShadowDialog.getLatestDialog();
		// Saving with the name still empty leaves the dialog open; only after a name is entered
		// does Save close it and show the name on the screen.
		click(dialog(), "Save");
		assertTrue(naming.isShowing());
		first(dialog(), EditText.class).setText("Ann Smith");
		click(dialog(), "Save");
		assertFalse(naming.isShowing());
		assertNotNull(CallerIdLibrary.find(root, "Ann Smith"));
		assertTrue(request("contact-manual").getStringExtra("contact-manual-data").contains("\"name\":\"Ann Smith\""));
	}

	@Test
	public void callerIsSavedAsContactThenEdited() throws Exception {
		CallerIdActivity screen = afterCall(PhoneStateReceiverTest.Contacts.NUMBER);
		click(screen.getWindow().getDecorView(), "Save contact");
		Intent insert = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("Anna Berg", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));

		// With the provider registered, the number now resolves to contact id 7, so once the
		// insert result is delivered the screen offers Edit and points it at that contact.
		PhoneStateReceiverTest.contacts();
		shadowOf(screen).receiveResult(insert, android.app.Activity.RESULT_OK, null);
		click(screen.getWindow().getDecorView(), "Edit contact");
		Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals("content://com.android.contacts/contacts/7", edit.getDataString());
	}

	@Test
	public void callerIsShared() throws Exception {
		CallerIdActivity screen = afterCall(PIZZA);
		// Clicking the first child of the contact view opens a chooser; the share intent inside it
		// carries the name and the number on two lines.
		first(screen.getWindow().getDecorView(), ContactView.class).getChildAt(0).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Harbour Pizza\n" + PIZZA, share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
