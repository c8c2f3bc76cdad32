/*
 * Exercises EventQueue against the tracker endpoint served by StandInServer. An event added to the
 * queue is stored, then sent from the queue's executor, and leaves storage once the tracker has
 * counted it under the app's key. Each test points ws.tracker.url at a path on that server first.
 * Sending runs off the test thread, so checks go through await, which polls until the tracker
 * count, the storage and isSending have all settled.
 */
package com.batch.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.batch.android.Batch;
import com.batch.android.util.BatchParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.batch.TrackerStandIn;

@RunWith(RobolectricTestRunner.class)
public class EventQueueTest {
    /** the key Multitasking.onCreate configures */
    private static final String KEY = "YOUR_BATCH_API_KEY";

    private Context context;

    /**
     * Runs before each test. BatchParameters.reset drops values an earlier test set, and
     * Batch.onStart puts the library in the started state that sending needs.
     */
    @Before
    public void startLibrary() throws Exception {
        StandInServer.start();
        BatchParameters.reset();
        context = RuntimeEnvironment.getApplication();
        Batch.onStart(context);
    }

    @Test
    public void trackedEventsReachTheTrackerUnderTheAppsKey() throws Exception {
        // The %s is left for the key. The false flag keeps the value from outliving a reset, as
        // LoggingAndParametersTest shows, so the next test starts without it.
        BatchParameters.getInstance(context).set("ws.tracker.url", StandInServer.address() + "/batch-tracker/%s", false);
        // The tracker may already hold events from earlier tests, so its count is read first and
        // each wait compares against before plus the events added here.
        final int before = TrackerStandIn.received(KEY);
        final EventQueue queue = new EventQueue(context);

        queue.add(new Event(context, System.currentTimeMillis(), "level_up", Collections.<String, Object>singletonMap("level", 3)));
        // All three must hold at once: the tracker counted the event, storage is empty and no send
        // is in progress.
        await(() -> TrackerStandIn.received(KEY) == before + 1 && queue.storage.getEvents().isEmpty() && !queue.isSending.get());
        // the lock is released after each send, so a later event goes too; it carries the tracker's time
        Event next = new Event(context, System.currentTimeMillis(), "level_down", null);
        assertTrue(next.getTimestamp() > 0);
        queue.add(next);
        await(() -> TrackerStandIn.received(KEY) == before + 2 && queue.storage.getEvents().isEmpty() && !queue.isSending.get());
    }

    @Test
    public void eventsAddedWhileStoppedAreOnlyStoredThenGoOnceEachAfterTheStart() throws Exception {
        BatchParameters.getInstance(context).set("ws.tracker.url", StandInServer.address() + "/batch-tracker/%s", false);
        final int before = TrackerStandIn.received(KEY);
        // With the library stopped, add only stores. Both events must still be in storage after
        // the executor work has run.
        Batch.onStop();
        final EventQueue queue = new EventQueue(context);

        queue.add(new Event(context, System.currentTimeMillis(), "level_up", null));
        queue.add(new Event(context, System.currentTimeMillis(), "level_down", null));
        // Waiting on the future of an empty task submitted after the two adds lets the work they
        // queued on the executor run before storage is checked.
        queue.executor.submit(() -> { }).get();
        await(() -> !queue.isSending.get());
        assertEquals(2, queue.storage.getEvents().size());
        // Restarting is the only trigger here, and the tracker must count exactly two more events,
        // one per stored event.
        Batch.onStart(context);
        await(() -> TrackerStandIn.received(KEY) == before + 2 && queue.storage.getEvents().isEmpty() && !queue.isSending.get());
    }

    @Test
    public void aFailedSendIsRestoredAndWaitsForTheRetryDelay() throws Exception {
        BatchParameters parameters = BatchParameters.getInstance(context);
        // The tracker does not serve /no-tracker/, so the send fails. The initial delay is set to
        // 600000 ms so the retry policy's delay can be recognised.
        parameters.set("ws.tracker.url", StandInServer.address() + "/no-tracker/%s", false);
        parameters.set("tracker.delay.initial", "600000", false);
        final EventQueue queue = new EventQueue(context);

        queue.add(new Event(context, 1000L, "level_up", null));
        await(() -> queue.retryPolicy.getDelay() == 600000 && !queue.isSending.get());
        List<Event> left = queue.storage.getEvents();
        assertEquals(1, left.size());
        // The event put back into storage after the failed send is expected to report isOld.
        assertTrue(left.get(0).isOld());
    }

    /**
     * Polls the condition every 20 ms and fails with timed out once 10000 ms pass without it
     * holding.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
