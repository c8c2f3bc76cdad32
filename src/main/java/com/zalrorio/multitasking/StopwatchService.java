package com.zalrorio.multitasking;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the Stopwatch of StopwatchPopup. The popup starts it as well as binding it, so the time runs on while
 * the window is hidden or closed.
 */
public class StopwatchService extends Service {
	private final Stopwatch stopwatch = new Stopwatch();

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder that wraps this service.
		return new StopwatchBinder(this);
	}

	public void start() {
		stopwatch.start();
	}

	public void pause() {
		stopwatch.pause();
	}

	public void reset() {
		stopwatch.reset();
	}

	public void lap() {
		stopwatch.lap();
	}

	public boolean isRunning() {
		return stopwatch.isRunning();
	}

	/** @return the elapsed time as hours:minutes:seconds.tenths, e.g. 00:01:05.3 */
	public String getFormattedElapsedTime() {
		// getElapsed is in milliseconds, so /100 gives tenths. For example, 65300 gives 653
		// tenths, which formats as 00:01:05.3. Hours are not capped at 24.
		long tenths = stopwatch.getElapsed() / 100;
		// Locale.US keeps the digits ASCII whatever the device locale is.
		return String.format(java.util.Locale.US, "%02d:%02d:%02d.%d", tenths / 36000, tenths / 600 % 60,
				tenths / 10 % 60, tenths % 10);
	}
}
