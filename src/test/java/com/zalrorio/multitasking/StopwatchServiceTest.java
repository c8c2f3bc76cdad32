/*
 * Drives the stopwatch service through start, pause, resume and reset with a clock that the test
 * moves by hand, and checks the formatted elapsed time after each step.
 */
package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StopwatchServiceTest {
	private long now = 1000;

	@Test
	public void pausedTimeIsLeftOutAndResetGoesBackToZero() {
		StopwatchService service = ((StopwatchBinder) Robolectric.buildService(StopwatchService.class).create()
				.get().onBind(null)).getService();
		// Replaces, by reflection, the clock inside the service's stopwatch with one that reads
		// the now field, so each later now += sets the exact time that passes.
		ReflectionHelpers.setField(ReflectionHelpers.getField(service, "stopwatch"), "clock", new TimeSource() {
			public long getElapsedMillis() {
				return now;
			}
		});
		service.start();
		now += 1500;
		service.pause();
		// These 5000 ms pass while paused, so they must not show in the reading.
		now += 5000;
		assertEquals("00:00:01.5", service.getFormattedElapsedTime());
		service.start();
		now += 3661000;
		// 1500 ms before the pause plus 3661000 ms after resuming gives 3662500 ms, which is 1 h,
		// 1 min, 2.5 s.
		assertEquals("01:01:02.5", service.getFormattedElapsedTime());
		service.pause();
		service.reset();
		assertFalse(service.isRunning());
		assertEquals("00:00:00.0", service.getFormattedElapsedTime());
	}
}
