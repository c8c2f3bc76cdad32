/*
 * Covers two helpers of this package. In BatchParameters, the flag passed to set decides whether a
 * value survives a reset. BatchLogger passes only some of its calls on to a LoggerDelegate.
 */
package com.batch.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.batch.android.LoggerDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggingAndParametersTest {

    @Test
    public void persistedParametersOutliveTheInstanceAndOthersFallBackToDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        BatchParameters.reset();
        BatchParameters.getInstance(context).set("tracker.delay.initial", "5000", true);
        BatchParameters.getInstance(context).set("app.theme", "dark", false);
        // The second reset drops the in-memory values, so only the value set with true comes back
        // from the new instance.
        BatchParameters.reset();

        BatchParameters parameters = BatchParameters.getInstance(context);
        assertEquals("5000", parameters.get("tracker.delay.initial"));
        // Set with false, app.theme is gone after the reset and has no default, so get returns
        // null.
        assertNull(parameters.get("app.theme"));
        parameters.remove("tracker.delay.initial");
        // After remove, the key falls back to its default, 10000.
        assertEquals("10000", parameters.get("tracker.delay.initial"));
    }

    @Test
    public void onlyPublicLinesReachTheDelegate() {
        final List<String> lines = new ArrayList<>();
        // The delegate is a static field, so it is set back to null afterwards to keep it from
        // reaching other tests.
        BatchLogger.delegate = new LoggerDelegate() {
            public void error(String tag, String message, Throwable error) { lines.add(tag + " " + message); }
            public void warn(String tag, String message, Throwable error) { lines.add(tag + " " + message); }
            public void debug(String tag, String message, Throwable error) { lines.add(tag + " " + message); }
            public void info(String tag, String message, Throwable error) { lines.add(tag + " " + message); }
            public void verbose(String tag, String message, Throwable error) { lines.add(tag + " " + message); }
        };
        // Of the three calls, only error with false as its first argument is expected to reach the
        // delegate, and it arrives with the tag Batch. The debug and warn calls are expected not
        // to.
        BatchLogger.error(false, "shown");
        BatchLogger.debug("hidden");
        BatchLogger.warn("Batch", "hidden too");
        BatchLogger.delegate = null;

        assertEquals(List.of("Batch shown"), lines);
    }
}
