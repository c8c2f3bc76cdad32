package app.calls;

import static app.calls.CallerIdLibrary.INTENT;
import static app.calls.CallerIdLibrary.config;
import static app.calls.CallerIdLibrary.runUntil;
import static app.calls.CallerIdLibrary.send;
import static app.calls.CallerIdLibrary.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.calldorado.android.ad.alwaysloading.AlwaysLoadingService;
import com.calldorado.android.service.CalldoradoCommunicationService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The caller-ID library from its manifest receiver, with the intents Android and other apps send, against its server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CalldoradoReceiverTest {
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		app = CallerIdLibrary.reset();
		prefs = app.getSharedPreferences("calldorado", Context.MODE_PRIVATE);
	}

	/**
	 * Drains Robolectric's queue of started services until an intent aimed at the given class
	 * turns up, so intents for other services are dropped on the way. A second call only sees
	 * services started after the first match, and the result is null once the queue is empty.
	 */
	private Intent nextStartedService(Class<?> service) {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (i.getComponent().getClassName().equals(service.getName()))
				return i;
		}
		return null;
	}

	@Test
	public void firstBroadcastStartsTheLibraryHandshakeAndConfig() throws Exception {
		// Boot is the first broadcast here, with no INITSDK before it, so this test checks that
		// boot alone opens the handshake and leads to a config.
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		runUntil(() -> config().isSdkInitialized());

		assertNotEquals("0", config().getGuid());
		// The client id is derived from the GUID: "cl-" followed by the hexadecimal `hashCode` of
		// the GUID string.
		assertEquals("cl-" + Integer.toHexString(config().getGuid().hashCode()), config().getClid());
		// Once the first config has been taken, the delay date is not in the future, so gated
		// intents are let through from then on.
		assertTrue(config().getDelayDate().getTime() <= System.currentTimeMillis());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void gatedIntentsWaitForTheFirstConfig() throws Exception {
		// No config has been taken yet, so the PRIORITY below is held back and the screen still
		// shows the WIC, while WIC_POSITION is stored at once.
		send(new Intent(INTENT + "INITSDK"));
		send(new Intent(INTENT + "PRIORITY").putExtra("wic", false));
		send(new Intent(INTENT + "WIC_POSITION").putExtra("wicPosition", 2));
		assertTrue(config().getScreenConfig().isWic());
		assertEquals(2, prefs.getInt("wicPosition", 0));

		runUntil(() -> config().isSdkInitialized());
		// Waits a couple of milliseconds so the next intent arrives at a later clock time than the
		// first config; the same PRIORITY is then applied.
		Thread.sleep(2);
		send(new Intent(INTENT + "PRIORITY").putExtra("wic", false));
		assertFalse(config().getScreenConfig().isWic());
	}

	@Test
	public void triggerSendFetchesTheConfig() throws Exception {
		start();
		send(new Intent(INTENT + "TRIGGER_SEND"));
		// The first TRIGGER_SEND carries the derived client id. After `setClientId("42")` the
		// second request carries "42", which shows the id is read fresh on each send.
		Intent request = nextStartedService(CalldoradoCommunicationService.class);
		assertEquals("config", request.getStringExtra("command"));
		assertEquals(StandInServer.address(), request.getStringExtra("host"));
		assertEquals(config().getClid(), request.getStringExtra("clid"));
		config().setClientId("42");
		send(new Intent(INTENT + "TRIGGER_SEND"));
		assertEquals("42", nextStartedService(CalldoradoCommunicationService.class).getStringExtra("clid"));
	}

	@Test
	public void heartbeatTouchesTheOtherAppsRecord() throws Exception {
		start();
		// Adds a record for another app, with pacemaker set, that the heartbeat's `clid` extra
		// points at.
		config().setClidRecordStore(ClidRecordStore.fromJson(new JSONObject(
				"{pkid:'7',created:'2024:01:01:00:00:00',package:[{name:'com.other',clid:'cl-9',apid:'a',pacemaker:true}]}")));
		long before = ClidRecord.toJson(config().getClidRecordStore().findByClid("cl-9")).getLong("timestamp");
		// Timestamps have millisecond resolution, so without this pause the refreshed timestamp
		// could equal `before` and the strict comparison would fail.
		Thread.sleep(5);
		send(new Intent(INTENT + "HEARTBEAT").putExtra("clid", "cl-9"));
		assertTrue(ClidRecord.toJson(config().getClidRecordStore().findByClid("cl-9")).getLong("timestamp") > before);
	}

	@Test
	public void priorityFromTheHostSetsScreensAndTheServerTakesThem() throws Exception {
		start();
		// The host turning the missed-call screen off takes effect at once and bumps the client's
		// screen-settings id to 1. The server's id reaches 1 only after the service exchange has
		// run, which is why it is polled.
		send(new Intent(INTENT + "PRIORITY").putExtra("missed_call", false));
		assertFalse(config().getScreenConfig().isMissedCall());
		assertEquals(1, config().getCSTID());
		runUntil(() -> config().getSSTID() == 1);
	}

	@Test
	public void bannerStateIsTakenOnlyInTheMakersApps() throws Exception {
		start();
		send(new Intent(INTENT + "BANNERSTATE").putExtra("bannerState", false));
		// Coming from this app, the banner state is not written at all, so the key stays absent
		// rather than being set to false.
		assertFalse(prefs.contains("bannerState"));
	}

	@Test
	public void customIconAndWicPositionAreKept() throws Exception {
		// These two are not gated: the library has not started here, yet both values land in
		// preferences straight away.
		send(new Intent(INTENT + "SET_CUSTOM_ICON").putExtra("icon", "ic_launcher"));
		send(new Intent(INTENT + "WIC_POSITION").putExtra("wicPosition", 1));
		assertEquals("ic_launcher", prefs.getString("customIcon", null));
		assertEquals(1, prefs.getInt("wicPosition", 0));
	}

	@Test
	public void packageRemovedSendsTheChangedAppList() throws Exception {
		start();
		// The only record is this app's own, so removing the other package gives a change list
		// with one client id in it.
		config().setClidRecordStore(ClidRecordStore.fromJson(new JSONObject(
				"{pkid:'7',created:'2024:01:01:00:00:00',package:[{name:'" + app.getPackageName() + "',clid:'cl-1',apid:'a',pacemaker:false}]}")));
		// Robolectric's broadcasts skip manifest filters with a data scheme: the intent goes to the receiver as Android hands it
		new CalldoradoReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.other")));
		// Runs the main-looper work queued by `onReceive` before the started services are read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent request = nextStartedService(CalldoradoCommunicationService.class);
		assertEquals(1, new JSONObject(request.getStringExtra("changelist")).getInt("cclid"));
		app.startService(request);
		runUntil(() -> config().getSecondaryClientId() == config().getPackageListInfo().getClid());
	}

	@Test
	public void packageReplacedResetsAdPrefsAndRestarts() throws Exception {
		start();
		// Puts an entry into the ad preferences so the test can see them emptied.
		app.getSharedPreferences("FBAdPrefs", 0).edit().putString("deviceIdHash", "x").commit();
		// After clearing, index 0 of the broadcast list is the replaced-package intent itself, so
		// index 1 is the first broadcast the library sends in reaction: a restart through INITSDK.
		shadowOf(app).clearBroadcastIntents();
		send(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
		assertTrue(app.getSharedPreferences("FBAdPrefs", 0).getAll().isEmpty());
		assertTrue(config().isOptInAccepted());
		assertEquals(INTENT + "INITSDK", shadowOf(app).getBroadcastIntents().get(1).getAction());
	}

	@Test
	public void bootStartsTheAlwaysLoadingAdsInMode4() throws Exception {
		start();
		// The library only starts the always-loading service on boot when its type is 4.
		config().setType(4);
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNotNull(nextStartedService(AlwaysLoadingService.class));
	}

	@Test
	public void searchIsAnsweredFromTheDirectory() throws Exception {
		start();
		// The number is sent encrypted with a fresh IV and Base64-encoded, and the IV travels as
		// its own extra; the answer appears as the server search once the exchange has run.
		byte[] iv = CipherUtil.generateIv();
		send(new Intent(INTENT + "SEARCH").putExtra("iv", iv)
				.putExtra("phone", Base64Codec.encode(CipherUtil.transformBytes("+45 70 12 12 12".getBytes(), iv))));
		runUntil(() -> config().getServerSearch() != null);
		assertEquals("Harbour Pizza", config().getServerSearch().getItems().get(0).getName());
	}

	@Test
	public void commErrorCountsAndKeepsTheGateClosed() throws Exception {
		prefs.edit().putString("hosts", "http://127.0.0.1:1").commit();
		send(new Intent(INTENT + "INITSDK"));
		// One failed handshake is counted, the SDK stays uninitialised and the delay date is
		// pushed to `Long.MAX_VALUE`, which keeps gated intents waiting indefinitely.
		runUntil(() -> config().getHandshakeAttempts() == 1);
		assertFalse(config().isSdkInitialized());
		assertEquals(Long.MAX_VALUE, config().getDelayDate().getTime());
	}

	@Test
	public void replyForAnotherSenderIsIgnored() throws Exception {
		// Brings the library up through its receiver without opening a handshake, so the attempt
		// count starts from 0.
		send(new Intent(INTENT + "SET_CUSTOM_ICON"));
		Intent reply = new Intent(INTENT + "COMM_END").putExtra("replyList", "not a reply")
				.putExtra("requestBundle", new android.os.Bundle());
		// A reply whose `senderClidInit` is not this library's sender id is dropped before it is
		// read, so the unreadable reply list counts for nothing. The same reply addressed to this
		// library counts as one attempt.
		send(new Intent(reply).putExtra("senderClidInit", "someone-else"));
		assertEquals(0, config().getHandshakeAttempts());
		send(new Intent(reply).putExtra("senderClidInit", config().getSenderId()));
		assertEquals(1, config().getHandshakeAttempts());
	}

	@Test
	public void replyThatDoesNotDecryptCountsAsAFailedExchange() throws Exception {
		send(new Intent(INTENT + "SET_CUSTOM_ICON"));
		// The fixed seed gives the same 48 bytes on every run, so the test is repeatable; these
		// bytes do not decrypt to a reply.
		byte[] garbage = new byte[48];
		new java.util.Random(1).nextBytes(garbage);
		send(new Intent(INTENT + "COMM_END").putExtra("replyList", Base64Codec.encode(garbage))
				.putExtra("requestBundle", new android.os.Bundle()).putExtra("senderClidInit", config().getSenderId()));
		assertEquals(1, config().getHandshakeAttempts());
	}
}
