/*
 * Checks that the stopwatch keeps time in its service while its window is hidden. The service's
 * clock is swapped for one the test moves by hand, and the display is read after the window is
 * reopened.
 */
package com.zalrorio.multitasking;

import static com.zalrorio.multitasking.ToolWindows.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import host.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class StopwatchPopupTest {
	/**
	 * The fake clock in milliseconds; only the differences show on the display, so its start of
	 * 1000 is arbitrary.
	 */
	private long now = 1000;

	@Test
	public void timeRunsOnWhileTheWindowIsHidden() {
		StopwatchPopup popup = ToolWindows.open(StopwatchPopup.class);
		// the stopwatch service that the window started and bound, on a clock the test turns
		StopwatchService service = AndroidHost.service(StopwatchService.class);
		// The service's private stopwatch field holds the clock field that is replaced here by
		// reflection, so both field names must match the service's code.
		ReflectionHelpers.setField(ReflectionHelpers.getField(service, "stopwatch"), "clock", new TimeSource() {
			public long getElapsedMillis() {
				return now;
			}
		});

		// Start at 1000 and Lap at 3000 record a 2 s lap; 3 s more pass while hidden, giving 5 s
		// when reopened.
		press(popup, 1, R.id.ElapsedTime, "Start");
		now += 2000;
		press(popup, 1, R.id.ElapsedTime, "Lap");
		popup.hide(1);
		now += 3000;
		popup = ToolWindows.open(StopwatchPopup.class);
		// Idling 100 ms lets the display refresh before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("00:00:05.0", press(popup, 1, R.id.ElapsedTime, "Pause"));
		ListView laps = (ListView) popup.getWindow(1).findViewById(R.id.liststop);
		assertEquals("00:00:02.0", popup.laps.get(0));
		assertEquals(1, laps.getAdapter().getCount());
		press(popup, 1, R.id.ElapsedTime, "Reset");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// press with no keys only reads the text; after Reset it is zero and the lap list is
		// empty.
		assertEquals("00:00:00.0", press(popup, 1, R.id.ElapsedTime));
		assertEquals(0, laps.getAdapter().getCount());
	}
}
