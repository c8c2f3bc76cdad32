/*
 * Robolectric tests of the floating shell: the launcher switch starting and stopping the handler
 * window, its notification and the Services service. A swipe on the handler swaps it for the side
 * bar and back, and the handler's side comes from the "position" preference. The "switch" option
 * is read again on rotation, and the default window saves its place. Windows are found by a view
 * id they contain, and every action is followed by AndroidHost.run() before the next lookup.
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

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ListView;

import host.AndroidHost;
import wei.mark.standout.StandOutWindow;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	final Application app = RuntimeEnvironment.getApplication();

	/** @return the floating window holding a view with that id, or null */
	static View window(int viewId) {
		// Returns the first window in AndroidHost.windows() order whose tree has the id;
		// findViewById also matches the window's own id.
		for (View window : AndroidHost.windows())
			if (window.findViewById(viewId) != null)
				return window;
		return null;
	}

	static int x(View window) {
		// The cast holds for floating windows, whose params carry the screen position; x is the
		// left edge in pixels.
		return ((WindowManager.LayoutParams) window.getLayoutParams()).x;
	}

	/** Turns the floating set on or off with the launcher's switch. */
	void pressLauncherSwitch() {
		// A new activity on each press, so the toggle is clicked in the state its setup read.
		Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.toggle).performClick();
		AndroidHost.run();
	}

	/** A quick horizontal swipe of dx pixels on the window, as a finger does. */
	static void swipe(View window, float dx) {
		long t = SystemClock.uptimeMillis();
		// Three events share one down time: i 0 is DOWN at x 5, i 1 is MOVE at 5 + dx/2, i 2 is UP
		// at 5 + dx, 10 ms apart; for dx -80 that is 5, -35 and -75, all at y 200.
		for (int i = 0; i <= 2; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			MotionEvent event = MotionEvent.obtain(t, t + 10 * i, action, 5 + dx * i / 2, 200, 0);
			window.dispatchTouchEvent(event);
			event.recycle();
		}
		AndroidHost.run();
	}

	boolean launcherSwitchOn() {
		// Setup reads the current state, so this shows what a newly opened launcher would show.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		return ((CompoundButton) home.findViewById(R.id.toggle)).isChecked();
	}

	@Test
	public void launcherTurnsTheSetOnWithHandlerAndNotification() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		// Setup records today as whole days since the epoch, the milliseconds divided by
		// 86,400,000.
		assertEquals(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()),
				app.getSharedPreferences("option", 0).getInt("lastTimeStarted", 0));

		home.findViewById(R.id.toggle).performClick();
		AndroidHost.run();

		assertNotNull(window(R.id.linee));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The running notification has id 1 and shows the R.string.work text.
		Notification notification = shadowOf(notifications).getNotification(1);
		assertEquals(app.getString(R.string.work), shadowOf(notification).getContentText());

		// An extra tool window open when the switch is pressed off must close with the rest, and
		// the Services service must stop.
		StandOutWindow.show(app, VideoPlayerList.class, 1);
		pressLauncherSwitch();
		for (View window : AndroidHost.windows())
			assertFalse(window instanceof wei.mark.standout.ui.Window);
		assertNull(AndroidHost.service(Services.class));
	}

	@Test
	public void swipeOpensSideBarAndAToolTappedThereOpensWithTheHandlerBack() {
		pressLauncherSwitch();
		// A swipe of -80 is leftward; on the default side it swaps the handler for the side bar.
		swipe(window(R.id.linee), -80);
		View sideBar = window(R.id.tools);
		assertNull(window(R.id.linee));
		int screen = app.getResources().getDisplayMetrics().widthPixels;
		// The side bar sits flush with the right screen edge: its x is the screen width minus its
		// own width.
		assertEquals(screen - sideBar.getLayoutParams().width, x(sideBar));

		ListView tools = sideBar.findViewById(R.id.tools);
		// Row 0 of the list opens the calculator tool as window 1, closing the side bar and
		// bringing the handler back.
		tools.performItemClick(null, 0, 0);
		AndroidHost.run();
		assertNull(window(R.id.tools));
		assertNotNull(window(R.id.linee));
		assertTrue(AndroidHost.service(CalculatorPopup.class).isExistingId(1));
	}

	@Test
	public void touchOutsideTheFullSideBarClosesItWithTheHandlerBack() {
		pressLauncherSwitch();
		swipe(window(R.id.linee), -80);
		View sideBar = window(R.id.tools);
		// The case tested is a side bar filled by its list; a touch outside it must still close
		// it.
		assertTrue(sideBar.findViewById(R.id.tools).getHeight() >= sideBar.findViewById(R.id.sidebar).getHeight());

		MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
		sideBar.dispatchTouchEvent(outside);
		AndroidHost.run();
		assertNull(window(R.id.tools));
		assertNotNull(window(R.id.linee));
	}

	@Test
	public void leftPositionPutsHandlerAndSideBarLeftAndOnlyASwipeRightOpensIt() {
		// Position "2" places the handler at the left edge, x 0.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("position", "2").commit();
		pressLauncherSwitch();
		View handler = window(R.id.linee);
		assertEquals(0, x(handler));
		// A leftward swipe does nothing on this side; only the rightward one opens the side bar,
		// also at x 0.
		swipe(handler, -80);
		assertNull(window(R.id.tools));
		swipe(handler, 80);
		assertEquals(0, x(window(R.id.tools)));
	}

	@Test
	public void switchValueDecidesTheLauncherSwitchAndTheHandlerAfterRotation() {
		pressLauncherSwitch();
		assertTrue(launcherSwitchOn());
		Services services = AndroidHost.service(Services.class);
		app.getSharedPreferences("option", 0).edit().putInt("switch", 2).commit();
		// The handler is closed by hand first, so the assertions show whether the configuration
		// change rebuilds it from the "switch" value: 2 keeps it off and the launcher switch
		// unchecked, while 1 brings it back.
		StandOutWindow.closeAll(app, Handler.class);
		services.onConfigurationChanged(app.getResources().getConfiguration());
		AndroidHost.run();
		assertNull(window(R.id.linee));
		assertFalse(launcherSwitchOn());

		app.getSharedPreferences("option", 0).edit().putInt("switch", 1).commit();
		services.onConfigurationChanged(app.getResources().getConfiguration());
		AndroidHost.run();
		assertNotNull(window(R.id.linee));
	}

	@Test
	public void defaultWindowFromTheLauncherKeepsItsPlace() {
		Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.sample).performClick();
		AndroidHost.run();
		View sample = window(R.id.set);
		int x = x(sample), y = ((WindowManager.LayoutParams) sample.getLayoutParams()).y;
		long t = SystemClock.uptimeMillis();
		// A drag of 30 right and 40 down on the sample window, then a click on its set button.
		sample.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		sample.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 130, 140, 0));
		sample.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 130, 140, 0));
		sample.findViewById(R.id.set).performClick();
		AndroidHost.run();

		assertNull(window(R.id.set));
		// The stored place is the start position plus the drag, 30 and 40, and the stored width is
		// 200.
		assertEquals(x + 30, app.getSharedPreferences("option", 0).getInt("default-x", 0));
		assertEquals(y + 40, app.getSharedPreferences("option", 0).getInt("default-y", 0));
		assertEquals(200, app.getSharedPreferences("option", 0).getInt("default-width", 0));
	}
}
