/*
 * Checks that CalldoradoStatsReceiver stores stat events, starts CalldoradoCommunicationService
 * with them and their ids, and that the server's answer decides whether they are removed or sent
 * again. Each test starts from CallerIdLibrary.reset and start, then clears the services started
 * so far, so request sees only what the test triggers. The spam and review flows go through
 * library intents and must carry their user events in the same request.
 */
package com.calldorado.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.calls.CallerIdLibrary;
import app.calls.DispatchDatabase;
import app.calls.DispatchStatus;
import app.calls.StatEventsDb;

import com.calldorado.android.service.CalldoradoCommunicationService;
import com.calldorado.android.storage.EventAction;
import com.calldorado.android.storage.EventDatabase;
import com.calldorado.android.storage.EventModel;
import com.calldorado.android.storage.EventScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's stats on their alarm, and the user events that go with the spam and review requests, against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CalldoradoStatsReceiverTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = CallerIdLibrary.reset();
		CallerIdLibrary.start();
		// Without this, services the library started during start would be peeked by request
		// before the ones under test.
		shadowOf(app).clearStartedServices();
	}

	private Intent request() {
		// peekNextStartedService does not remove the intent, so calling request twice in a test
		// reads the same request.
		Intent request = shadowOf(app).peekNextStartedService();
		assertEquals(CalldoradoCommunicationService.class.getName(), request.getComponent().getClassName());
		return request;
	}

	@Test
	public void alarmSendsTheEventsAndTheAnswerRemovesThem() throws Exception {
		CalldoradoStatsReceiver.reportCallStart(app, "call", 1000);
		// Sending the broadcast takes the place of the alarm firing, and idling the main looper
		// runs the receiver.
		app.sendBroadcast(new Intent(app, CalldoradoStatsReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();

		// The event name and its value are joined by a semicolon, and the events travel as a JSON
		// array.
		assertEquals("[\"call_start_call;1000\"]", request().getStringExtra("events"));
		long id = request().getLongArrayExtra("eventIds")[0];
		// The dispatch is marked STARTED when the request goes out, and the stored event ids are
		// gone once the answer has been handled.
		assertEquals(DispatchStatus.STARTED, new DispatchDatabase(app).getStatus(id));
		CallerIdLibrary.runUntil(() -> new StatEventsDb(app).getEventIds() == null);
	}

	@Test
	public void eventsOfAFailedExchangeAreSentAgain() throws Exception {
		// Port 1 on the loopback address is expected to refuse the connection, so the exchange
		// ends as FAILED.
		app.getSharedPreferences("calldorado", Context.MODE_PRIVATE).edit().putString("hosts", "http://127.0.0.1:1").commit();
		CalldoradoStatsReceiver.trackEvent(app, "settings_click_save");
		CalldoradoStatsReceiver.processStats(app);
		long id = request().getLongArrayExtra("eventIds")[0];
		CallerIdLibrary.runUntil(() -> new DispatchDatabase(app).getStatus(id) == DispatchStatus.FAILED);

		CalldoradoStatsReceiver.processStats(app);
		// A failed dispatch leaves its events stored, so the next processStats sends the same id
		// again.
		assertEquals(id, request().getLongArrayExtra("eventIds")[0]);
	}

	@Test
	public void spamReportAndReviewGoWithTheirRequests() throws Exception {
		CallerIdLibrary.send(new Intent(CallerIdLibrary.INTENT + "SPAM_REQUEST").putExtra("screenType", 3)
				.putExtra("spam-number", "+4570121212").putExtra("spam-status", "spam"));
		assertEquals("spam-add", request().getStringExtra("command"));
		// The spam request carries the event built from its extras, where screenType 3 appears as
		// screen=missed.
		assertTrue(request().getStringExtra("events").contains("action=spam;incoming=false;business=false;phonebook=false;screen=missed;datasource_id=spam;phone=+4570121212"));
		CallerIdLibrary.runUntil(() -> EventDatabase.getInstance(app).getEvents().isEmpty());

		EventDatabase.getInstance(app).insertEvent(new EventModel(EventScreen.COMPLETED, true, true, false,
				EventAction.REVIEW, "2024-01-01 10:00:00", "directory", "+4570121212", 4, "good pizza; fast"));
		// Clears the spam request so that request returns the review one.
		shadowOf(app).clearStartedServices();
		CallerIdLibrary.send(new Intent(CallerIdLibrary.INTENT + "SEND_RATING_REQ"));
		assertEquals("review", request().getStringExtra("command"));
		// The review text is URL-encoded, so the semicolon that separates fields becomes %3B and
		// the spaces become plus signs.
		assertTrue(request().getStringExtra("events").contains("rating=4;review=good+pizza%3B+fast"));
	}
}
