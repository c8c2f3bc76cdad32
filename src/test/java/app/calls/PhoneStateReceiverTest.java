package app.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.wic.WICLayout;
import com.calldorado.contact.Item;
import com.calldorado.contact.SearchResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import host.AndroidHost;

/**
 * Phone calls through the caller-ID library, driven with the PHONE_STATE and NEW_OUTGOING_CALL broadcasts Android
 * sends to its manifest receiver, against the library's server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {
	private static final String PIZZA = "+4570121212";
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		app = CallerIdLibrary.reset();
		resetCalls();
		prefs = app.getSharedPreferences("calldorado", Context.MODE_PRIVATE);
		// Lets the library draw its overlay window; without this permission there is no WIC to
		// find.
		ShadowSettings.setCanDrawOverlays(true);
		CallerIdLibrary.start();
	}

	/** Ends what earlier tests' calls left: their waiting threads, and animations whose frames Robolectric dropped. */
	public static void resetCalls() {
		// Handler threads from an earlier call may still be waiting; interrupting and forgetting
		// them, and clearing `initialized`, stops them from acting on this test's calls.
		for (Thread thread : BaseIntentHandler.activeThreads)
			thread.interrupt();
		BaseIntentHandler.activeThreads.clear();
		BaseIntentHandler.initialized = false;
		// The animation lists are reached through `get()`, so this clears the current thread's
		// lists, the ones this test's animations run on.
		FrameAnimator.activeAnimations.get().clear();
		FrameAnimator.delayedAnimations.get().clear();
	}

	private static void runUntil(BooleanSupplier condition) throws InterruptedException {
		CallerIdLibrary.runUntil(condition);
	}

	/** The phone's state as Android broadcasts it, with the caller's number while ringing. */
	public static void phoneState(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
		if (number != null)
			intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		// Unlike `CallerIdLibrary.send`, this is sent without a package, and `AndroidHost.run()`
		// takes the place of idling the looper.
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		AndroidHost.run();
	}

	private void outgoing(String number) {
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
		AndroidHost.run();
	}

	/**
	 * Returns the first shown window whose first child is a `WICLayout`; windows that were hidden
	 * or removed give null, which is how the tests check that the WIC has gone.
	 */
	private WICLayout wic() {
		for (View window : AndroidHost.windows()) {
			if (window.isShown() && window instanceof ViewGroup && ((ViewGroup) window).getChildAt(0) instanceof WICLayout)
				return (WICLayout) ((ViewGroup) window).getChildAt(0);
		}
		return null;
	}

	/**
	 * Only direct children that are visible count, so nested or hidden labels are not returned.
	 */
	private static List<String> texts(ViewGroup group) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && child.getVisibility() == View.VISIBLE)
				texts.add(((TextView) child).getText().toString());
		}
		return texts;
	}

	private static Intent nextScreen() {
		// Takes the next started activity off the queue, so calling this again moves on. An
		// activity of another class is consumed and null is returned.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return started != null && started.getComponent().getClassName().equals(CallerIdActivity.class.getName()) ? started : null;
	}

	@Test
	public void incomingCallShowsTheCallerInTheWicFromTheServer() throws Exception {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, PIZZA);
		// The lookup has not finished when the phone starts ringing, so the WIC first shows the
		// searching text and only later the name from the server.
		assertEquals(AppConfig.getInstance().searchStatusText, wic().getCallerName());
		runUntil(() -> wic() != null && wic().getCallerName().equals("Harbour Pizza"));
		assertTrue(texts(wic()).contains("Aarhus, Denmark"));
		assertTrue(texts(wic()).contains("directory"));
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, PIZZA);
		// Idles a second so that the WIC's closing work on the main looper can finish.
		idle(1);
		assertNull(wic());
	}

	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private WindowManager.LayoutParams place() {
		return (WindowManager.LayoutParams) ((View) wic().getParent()).getLayoutParams();
	}

	private void touch(int action, float x, float y) {
		View container = (View) wic().getParent();
		container.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
		idle(0);
	}

	@Test
	public void wicIsPlacedByTheSettingOrWhereItWasDragged() throws Exception {
		// With the center setting, the WIC window is centered by gravity.
		app.sendBroadcast(new Intent("com.calldorado.android.intent.WIC_POSITION").putExtra("wicPosition", com.calldorado.android.WicPosition.CENTER.getValue()));
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, PIZZA);
		assertEquals(Gravity.CENTER, place().gravity);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, PIZZA);
		idle(1);

		app.sendBroadcast(new Intent("com.calldorado.android.intent.WIC_POSITION").putExtra("wicPosition", com.calldorado.android.WicPosition.BOTTOM.getValue()));
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, PIZZA);
		// The bottom position is applied as top gravity with a positive y offset, so a drag can
		// change y directly.
		assertEquals(Gravity.TOP, place().gravity);
		int bottom = place().y;
		assertTrue(bottom > 0);
		idle(1);
		// Idles first so the WIC is settled, then drags from y=300 to y=200: a 100-pixel upward
		// move, so y becomes `bottom - 100`, and the spot is saved in preferences.
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		touch(MotionEvent.ACTION_MOVE, 100, 200);
		touch(MotionEvent.ACTION_UP, 100, 200);
		assertEquals(bottom - 100, place().y);
		assertTrue(prefs.getBoolean("wicSaved", false));
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, PIZZA);
		idle(1);

		phoneState(TelephonyManager.EXTRA_STATE_RINGING, PIZZA);
		// A saved position overrides the setting: the next call opens at the stored `wicY`.
		assertEquals(prefs.getInt("wicY", -1), place().y);
	}

	@Test
	public void wicIsSwipedAwayOrHiddenAfterItsSeconds() throws Exception {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, PIZZA);
		idle(1);
		// A horizontal drag from x=10 to x=250 swipes the WIC away instead of moving it.
		touch(MotionEvent.ACTION_DOWN, 10, 300);
		touch(MotionEvent.ACTION_MOVE, 250, 300);
		touch(MotionEvent.ACTION_UP, 250, 300);
		idle(1);
		assertNull(wic());
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, PIZZA);

		// With 3 display seconds, the WIC is still there 2 seconds after the name arrives and gone
		// by the 4-second mark.
		prefs.edit().putInt("wicDisplaySeconds", 3).commit();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, PIZZA);
		runUntil(() -> wic().getCallerName().equals("Harbour Pizza"));
		idle(2);
		assertNotNull(wic());
		idle(2);
		assertNull(wic());
	}

	/** Contacts as the phone's contacts provider holds them: one contact, Anna Berg, with her mobile number. */
	public static class Contacts extends ContentProvider {
		/**
		 * The stored number; a phone lookup matches when the looked-up number with spaces removed
		 * is a suffix of this one.
		 */
		public static final String NUMBER = "+4922197654321";

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Answers four queries in turn: a phone lookup gives contact id 7, the data query for
			// id 7 gives its name, the phone query whose selection ends with id 7 gives the number
			// with type 2, and the contact's photo path gives an 8×8 PNG. Any other query gets an
			// empty cursor.
			String path = uri.getPath();
			MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "lookup", "display_name", "data1", "data2"});
			if (path.startsWith("/phone_lookup/") && NUMBER.endsWith(uri.getLastPathSegment().replace(" ", "")))
				cursor.addRow(new Object[] {"7", "k7", "Anna Berg", null, null});
			else if (path.equals("/data") && args[0].equals("7"))
				cursor.addRow(new Object[] {"70", null, "Anna Berg", "Anna Berg", null});
			else if (path.equals("/data/phones") && selection.endsWith(" 7"))
				cursor.addRow(new Object[] {"71", null, null, NUMBER, "2"});
			else if (path.equals("/contacts/7/photo")) {
				java.io.ByteArrayOutputStream photo = new java.io.ByteArrayOutputStream();
				android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
						.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, photo);
				cursor = new MatrixCursor(new String[] {ContactsContract.Contacts.Photo.PHOTO});
				cursor.addRow(new Object[] {photo.toByteArray()});
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	public static void contacts() {
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		// Registers the provider under the contacts authority, so the library's contact queries
		// reach it.
		Robolectric.buildContentProvider(Contacts.class).create(info);
	}

	/** An answered incoming call: ringing, off-hook a minute, then idle. */
	public static void answeredCall(String number) throws Exception {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, number);
		// Moves the call's start a minute back before the call ends, so the call length comes out
		// as 60 seconds.
		CalldoradoManager.getInstance(RuntimeEnvironment.getApplication()).getPhoneState().setCallInitiatedTime(System.currentTimeMillis() - 60000);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, number);
	}

	/** The caller the after-call screen is started with. */
	private static Item caller(Intent screen) throws Exception {
		return SearchResponse.firstItem(SearchResponse.fromJson(new JSONObject(screen.getStringExtra("search"))));
	}

	/** The after-call screen the app starts, as Android is asked to start it. */
	public static Intent awaitScreen() throws Exception {
		Intent[] screen = new Intent[1];
		// The lambda cannot assign a local variable, so the one-slot array keeps the first
		// matching screen between polls; once set, it is not replaced.
		runUntil(() -> (screen[0] = screen[0] != null ? screen[0] : nextScreen()) != null);
		return screen[0];
	}

	@Test
	public void answeredCallIsRecordedAndEndsOnTheAfterCallScreen() throws Exception {
		answeredCall(PIZZA);
		PhoneState state = CalldoradoManager.getInstance(app).getPhoneState();
		assertTrue(state.isIncoming());
		assertTrue(state.getLastCallSuccessful());
		assertEquals(60, state.getCallLength());
		Intent screen = awaitScreen();
		assertEquals(2, screen.getIntExtra("callType", 0));
		assertFalse(screen.getBooleanExtra("missedCall", true));
		assertEquals(PIZZA, screen.getStringExtra("phone"));
		assertEquals("Harbour Pizza", caller(screen).getName());
	}

	@Test
	public void missedCallAndUnansweredOutgoingCallShowTheirScreens() throws Exception {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, PIZZA);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, PIZZA);
		Intent missed = awaitScreen();
		assertTrue(missed.getBooleanExtra("missedCall", false));
		assertTrue(missed.getBooleanExtra("isIncoming", false));
		// A call that was never answered records a length of 0.
		assertEquals(0, CalldoradoManager.getInstance(app).getPhoneState().getCallLength());

		outgoing("+4533445566");
		// The outgoing number comes from NEW_OUTGOING_CALL, so the state broadcasts carry none.
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		Intent noAnswer = awaitScreen();
		assertFalse(CalldoradoManager.getInstance(app).getPhoneState().isIncoming());
		assertEquals(3, noAnswer.getIntExtra("callType", 0));
		assertTrue(noAnswer.getBooleanExtra("outgoing", false));
		assertEquals("+4533445566", noAnswer.getStringExtra("phone"));
	}

	@Test
	public void emergencyNumberOfTheSimsCountryIsNotLookedUp() throws Exception {
		// Gives the active SIM a country code, against which the library checks whether the number
		// is an emergency number.
		shadowOf(app.getSystemService(android.telephony.SubscriptionManager.class)).setActiveSubscriptionInfos(
				org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setMcc("234").buildSubscriptionInfo());
		shadowOf(app).clearBroadcastIntents();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "999");
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, "999");
		// No SEARCH broadcast was sent, no WIC appeared and no screen was started: the number was
		// never looked up.
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			assertFalse(sent.getAction().endsWith("SEARCH"));
		assertNull(wic());
		assertNull(nextScreen());
	}

	@Test
	public void contactIsFoundInTheContactsWithoutAServerSearch() throws Exception {
		contacts();
		shadowOf(app).clearBroadcastIntents();
		// The caller is found in the provider as the phone starts ringing, with the contacts
		// source named; no server search is sent.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, Contacts.NUMBER);
		assertEquals("Anna Berg", wic().getCallerName());
		assertTrue(texts(wic()).contains(AppConfig.getInstance().contactsSourceName));
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			assertFalse(sent.getAction().endsWith("SEARCH"));
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, Contacts.NUMBER);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, Contacts.NUMBER);
		Intent screen = nextScreen();
		assertTrue(screen.getBooleanExtra("isInContacts", false));
		assertEquals("Anna Berg", caller(screen).getName());
	}

	@Test
	public void numberTheServerDoesNotKnowGetsTheNoResultScreen() throws Exception {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+4512345678");
		runUntil(() -> wic() != null && wic().getCallerName().equals(AppConfig.getInstance().noResultText));
		answeredCall("+4512345678");
		Intent screen = awaitScreen();
		assertFalse(screen.getBooleanExtra("hasResult", true));
		assertEquals(6, screen.getIntExtra("screen_type", 0));
	}

	@Test
	public void missedCallFromABlockedNumberEndsWithoutAScreen() throws Exception {
		android.database.sqlite.SQLiteDatabase blocks = new BlockDbHelper(null, app).getWritableDatabase();
		// The stored number has no country prefix, yet the ringing number still counts as blocked.
		blocks.execSQL("INSERT INTO block (number) VALUES (?)", new Object[] {"70121212"});
		blocks.close();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, PIZZA);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, PIZZA);
		// Waits until the handler reports it has finished, then sleeps and runs once more to give
		// a late screen a chance to start before the check that none did.
		runUntil(() -> !BaseIntentHandler.initialized);
		Thread.sleep(200);
		AndroidHost.run();
		assertNull(nextScreen());
	}

	@Test
	public void manualSearchReportsToTheListenerAndOpensTheScreen() throws Exception {
		List<String> heard = new ArrayList<>();
		ManualSearchHandler.getInstance(app).setListener(new com.calldorado.manual_search.ManualSearchListener() {
			public void onSearchStarted() { heard.add("started"); }
			public void onSearchResult(String result) { heard.add(result); }
			public void onSearchFailed() { heard.add("failed"); }
		});
		ManualSearchHandler.getInstance(app).search(PIZZA);
		// The listener hears "started" at once, before any server exchange has run.
		assertEquals("started", heard.get(0));
		Intent found = awaitScreen();
		assertTrue(found.getBooleanExtra("manualSearch", false));
		assertEquals(1, found.getIntExtra("screen_type", 0));
		assertEquals("Harbour Pizza", caller(found).getName());

		ManualSearchHandler.getInstance(app).search("+4512345678");
		Intent unknown = awaitScreen();
		// For an unknown number, the listener's last result is the no-result error, and the screen
		// is the no-result type; the caller holds only the searched number.
		assertEquals("ERROR_SERVER_NO_RESULT", heard.get(heard.size() - 1));
		assertEquals(6, unknown.getIntExtra("screen_type", 0));
		assertEquals("+4512345678", caller(unknown).getPhones().get(0).getNumber());
	}
}
