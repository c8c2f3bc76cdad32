/*
 * Sends targeting and re-engagement intents through CallerIdLibrary and checks what the library
 * keeps from them and from the server's replies: the user targeting it stores, the server's
 * targeting and re-engagement lists, and the ids it reports back in its next request. nextRequest
 * is the shared helper that captures that request by sending TRIGGER_SEND.
 */
package app.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calldorado.android.storage.EventDatabase;
import com.calldorado.contact.ReEngagement;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Targeting and re-engagement from the TARGETING and DYNAMIC_RE_ENGAGEMENT intents and from the server stand-in's
 * replies.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetingTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = CallerIdLibrary.reset();
		CallerIdLibrary.start();
	}

	/**
	 * Clearing started services first makes getNextStartedService return the service that
	 * TRIGGER_SEND starts, whose extras carry the request fields.
	 */
	private Intent nextRequest() {
		shadowOf(app).clearStartedServices();
		CallerIdLibrary.send(new Intent(CallerIdLibrary.INTENT + "TRIGGER_SEND"));
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void targetingFromTheHostAndTheServerIsKeptAndReported() throws Exception {
		// Type 0 carries user targeting as a JSON object; type 1 carries a JSON array of phone
		// numbers, which is stored in local_sms_list unchanged.
		CallerIdLibrary.send(new Intent(CallerIdLibrary.INTENT + "TARGETING").putExtra("targeting_type", 0)
				.putExtra("targeting_info", "{\"age\":\"30\",\"gender\":\"male\"}"));
		CallerIdLibrary.send(new Intent(CallerIdLibrary.INTENT + "TARGETING").putExtra("targeting_type", 1)
				.putExtra("targeting_phone_numbers", "[\"+4570121212\"]"));

		TargetingManager targeting = CalldoradoManager.getInstance(app).getTargetingManager();
		assertEquals("male", targeting.getUserTargeting("userTargeting").gender);
		assertEquals("[\"+4570121212\"]", app.getSharedPreferences("calldorado.targeting", 0).getString("local_sms_list", null));
		// interests comes from the server's targeting list, not from the host's intents.
		assertEquals("music,football", targeting.getUserTargeting("targetingCurrent").interests);
		// Reporting taid ta-1 and name-list version 2 lets the server leave those lists out of its
		// next reply, since it resends a list only while the reported id differs from its own.
		Intent request = nextRequest();
		assertEquals("ta-1", request.getStringExtra("taid"));
		assertEquals(Arrays.asList("interests"), request.getStringArrayListExtra("list_names"));
		assertEquals(Arrays.asList("2"), request.getStringArrayListExtra("list_vers"));
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void reEngagementsOfTheServerWithTheHostsOwnShowInTurn() throws Exception {
		EventDatabase events = EventDatabase.getInstance(app);
		Date now = new Date();
		// With r1 the only re-engagement, asking for the one after r1 still returns r1.
		assertEquals("r1", events.getNextReEngagement(now, null).getId());
		assertEquals("r1", events.getNextReEngagement(now, "r1").getId());
		// the server's dates bound them, on a device of another language too: none before 2024-01-01
		assertNull(events.getNextReEngagement(new GregorianCalendar(2023, Calendar.DECEMBER, 31).getTime(), null));

		// A re-engagement from the host is added after the server's r1, so the one that follows r1
		// is now r2 with this message.
		CallerIdLibrary.send(new Intent(CallerIdLibrary.INTENT + "DYNAMIC_RE_ENGAGEMENT").putExtra("name", "go-premium")
				.putExtra("message", "Premium now 50% off").putExtra("from", "host"));
		ReEngagement next = events.getNextReEngagement(now, "r1");
		assertEquals("r2", next.getId());
		assertEquals("Premium now 50% off", next.getMessage());
		assertEquals("re-1", nextRequest().getStringExtra("reid"));
	}
}
