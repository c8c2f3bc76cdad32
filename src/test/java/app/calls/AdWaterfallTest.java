/*
 * Drives the library's ad loading under Robolectric and checks how each loading path ends: the
 * AlwaysLoadingService started at boot in loading mode 4, the call-time AdLoadingService, the
 * DialingLoadingService that works through the always-loading one, and the after-call screen.
 * Outcomes are read from sent broadcasts, scheduled alarms, StatEventsDb event names, the
 * targeting preferences and which services are still alive after AndroidHost.run().
 */
package app.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ad.alwaysloading.AlwaysLoadingService;
import com.calldorado.android.ad.alwaysloading.DialingLoadingService;
import com.calldorado.android.ui.CallerIdActivity;

import java.util.Arrays;
import java.util.List;
import java.util.function.LongSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import host.AndroidHost;

/**
 * The ads from the banner-priority reply of the server stand-in: the ad networks' stand-ins fill nothing, so each
 * chain moves through all its profiles and ends as the library says.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {
	private Application app;

	/**
	 * Every test begins from CallerIdLibrary.reset() and start(), and keeps the Application that
	 * reset returns for reading preferences, broadcasts and system services.
	 */
	@Before
	public void setUp() throws Exception {
		app = CallerIdLibrary.reset();
		CallerIdLibrary.start();
	}

	@Test
	public void alwaysLoadingWaterfallMovesThroughItsProfilesAndReloadsInAnHour() throws Exception {
		// Mode 4 is set before the boot broadcast, which this test expects to start
		// AlwaysLoadingService.
		CallerIdLibrary.config().setType(4);
		CallerIdLibrary.send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AndroidHost.run();

		assertNotNull(AndroidHost.service(AlwaysLoadingService.class));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The fill_prio_success broadcast reports how the chain ended, here fill false with prio
		// 2; get() fails the test if no such broadcast was sent.
		Intent result = sent.stream().filter(i -> "com.cdo.ad.fill_prio_success".equals(i.getAction())).findFirst().get();
		assertFalse(result.getBooleanExtra("fill", true));
		assertEquals(2, result.getIntExtra("prio", -1));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm reload = shadowOf(alarms).getScheduledAlarms().stream()
				.filter(a -> "com.cdo.reload".equals(shadowOf(a.operation).getSavedIntent().getAction())).findFirst().get();
		// 3,500,000 ms is 58 min 20 s, so a reload set one hour ahead passes as long as less than
		// 100 s go by between scheduling and this check.
		assertTrue(reload.getTriggerAtMs() > System.currentTimeMillis() + 3500_000);
	}

	@Test
	public void alwaysLoadingKeepsTheAdItHoldsWhenABetterOneFills() throws Exception {
		CallerIdLibrary.config().setType(4);
		CallerIdLibrary.send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AndroidHost.run();

		AlwaysLoadingService service = AndroidHost.service(AlwaysLoadingService.class);
		// A filled result with priority 2 goes in first, then a filled one with priority 3; the
		// primary result set must stay the same object, checked by identity.
		AdResultSet held = new AdResultSet(null, true, System.currentTimeMillis(), 2, null);
		service.onResult(held);
		service.onResult(new AdResultSet(null, true, System.currentTimeMillis(), 3, null));
		assertSame(held, service.getPrimaryResultSet());
	}

	@Test
	public void callLoadingWithoutTheServersListsEndsWithNoAdAndStops() throws Exception {
		// Clearing the stored banner lists and resetting again leaves the library without the
		// server's profile lists before the call-time service starts.
		app.getSharedPreferences("calldorado.banners", Context.MODE_PRIVATE).edit().clear().commit();
		CallerIdLibrary.reset();
		// The event checked below ends in _ringing for this CALL_STATE value of 2.
		app.startService(new Intent(app, AdLoadingService.class).putExtra("CALL_STATE", 2));
		AndroidHost.run();

		StatEventsDb stats = new StatEventsDb(app);
		// The prefix ends in ';' so only that exact event name matches, not a longer name that
		// starts the same way.
		assertTrue(Arrays.stream(stats.getEventIds()).mapToObj(stats::getEvent)
				.anyMatch(event -> event.startsWith("waterfall_end_null_ringing;")));
		// Null here means AdLoadingService has stopped after its chain ended with no ad.
		assertNull(AndroidHost.service(AdLoadingService.class));
	}

	@Test
	public void dialingLoadingRunsItsWaterfallOnTheBoundAlwaysLoadingServiceAndUnbinds() throws Exception {
		app.startService(new Intent(app, DialingLoadingService.class).setAction("com.cdo.startCall"));
		AndroidHost.run();

		StatEventsDb stats = new StatEventsDb(app);
		// The supplier queries the event table on every call, so the same counter gives 1 after
		// the started call and 2 after the ringing state below.
		LongSupplier waterfalls = () -> Arrays.stream(stats.getEventIds()).mapToObj(stats::getEvent)
				.filter(event -> event.startsWith("waterfall_end_negative_dls;")).count();
		assertEquals(1, waterfalls.getAsLong());
		assertNull(AndroidHost.service(AlwaysLoadingService.class));

		// in loading mode 4, loading during calls, a call's start reaches it from the phone's state
		CallerIdLibrary.config().setType(4);
		app.getSharedPreferences("calldorado", Context.MODE_PRIVATE).edit().putBoolean("aggressiveLoading", true).commit();
		PhoneStateReceiverTest.phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+4570121212");
		assertEquals(2, waterfalls.getAsLong());
		// serviceBound is read by reflection; false means the dialing service unbound again after
		// its second waterfall.
		assertFalse(ReflectionHelpers.<Boolean>getField(AndroidHost.service(DialingLoadingService.class), "serviceBound"));
	}

	@Test
	public void afterCallScreenRunsTheInterstitialChainOfItsZoneToItsEnd() throws Exception {
		// The default given to getBoolean is the opposite of the expected value, here and after
		// the screen runs, so a missing key fails the check.
		assertTrue(app.getSharedPreferences("calldorado.targeting", 0).getBoolean("singleTargetAvailable", false));
		Robolectric.buildActivity(CallerIdActivity.class, new Intent(app, CallerIdActivity.class)
				.putExtra("zone", "completed_in_phonebook_business_bottom")).setup();
		AndroidHost.run();

		assertFalse(app.getSharedPreferences("calldorado.targeting", 0).getBoolean("singleTargetAvailable", true));
		// A zone that the lists don't name has no profile list: no ad loads, and the screen shows.
		assertFalse(Robolectric.buildActivity(CallerIdActivity.class, new Intent(app, CallerIdActivity.class)
				.putExtra("zone", "unnamed_zone")).setup().get().isFinishing());
	}

	@Test
	public void dialingLoadingWithNoHeldAdRunsTheWholeZoneListAndUnbinds() throws Exception {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the waterfall still runs the whole zone list and must record
		// exactly one negative end.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.startService(new Intent(app, DialingLoadingService.class).setAction("com.cdo.startCall"));
		AndroidHost.run();

		StatEventsDb stats = new StatEventsDb(app);
		assertEquals(1, Arrays.stream(stats.getEventIds()).mapToObj(stats::getEvent)
				.filter(event -> event.startsWith("waterfall_end_negative_dls;")).count());
		assertFalse(ReflectionHelpers.<Boolean>getField(AndroidHost.service(DialingLoadingService.class), "serviceBound"));
	}
}
