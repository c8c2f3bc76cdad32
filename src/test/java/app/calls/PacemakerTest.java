package app.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cross-app priority: another app with the library broadcasts its package and screen-priority lists, encrypted,
 * and this app takes the newer ones.
 */
@RunWith(RobolectricTestRunner.class)
public class PacemakerTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = CallerIdLibrary.reset();
		CallerIdLibrary.start();
	}

	@Test
	public void anotherAppsNewerListsArriveEncryptedAndAreTaken() throws Exception {
		String ownClid = CallerIdLibrary.config().getClid();
		ScreenPrioStore screenPrio = CalldoradoManager.getInstance(app).getScreenPrioStore();
		// The other app, with its clid and lists, broadcasts them as its library does
		CallerIdLibrary.config().setClientId("cl-other");
		CallerIdLibrary.config().setClidRecordStore(ClidRecordStore.fromJson(new JSONObject("{pkid:'pk-2',"
				+ "created:'2024:02:01:00:00:00',package:[{name:'com.example.other',clid:'cl-other',apid:'o',pacemaker:true}]}")));
		screenPrio.setScreenPrio(PackageList.fromJson(new JSONObject("{spid:'sp-2',created:'2024:02:01:00:00:00',"
				+ "packages:[{package:'" + app.getPackageName() + "',spid:'sp-2',priority:3}]}")));
		// Cleared so that index 0 is the broadcaster's intent.
		shadowOf(app).clearBroadcastIntents();
		new PacemakerBroadcaster(app);
		Intent pacemaker = shadowOf(app).getBroadcastIntents().get(0);
		// The extra is bytes whose plain text does not show this app's package, although the
		// package list names it.
		assertFalse(new String(pacemaker.getByteArrayExtra("CALLDORADO_PACKAGES_EXTRA")).contains(app.getPackageName()));

		// This app, with older lists, receives it
		CallerIdLibrary.config().setClientId(ownClid);
		CallerIdLibrary.config().setClidRecordStore(ClidRecordStore.fromJson(new JSONObject(
				"{pkid:'pk-1',created:'2024:01:01:00:00:00',package:[]}")));
		// Cleared so a screen-prio found afterwards can only come from the broadcast.
		screenPrio.setScreenPrio(null);
		new CalldoradoReceiver().onReceive(app, pacemaker);

		assertEquals("sp-2", screenPrio.getScreenPrio().getSpid());
		assertEquals("pk-2", CallerIdLibrary.config().getClidRecordStore().getPkid());
		// 3 is the priority the broadcast's package list gives this app.
		assertEquals(3, app.getSharedPreferences("calldorado", 0).getInt("screenPriority", 0));
	}
}
