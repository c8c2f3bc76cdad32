package com.batch.android.event;

import android.content.Context;
import android.content.IntentFilter;

import com.batch.android.broadcast.LocalBroadcastSender;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.runtime.State;
import com.batch.android.util.BatchParameters;
import com.batch.android.util.BatchThreadFactory;
import com.batch.android.webservice.TrackerWebservice;
import com.batch.android.webservice.listener.EventsWebserviceListener;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Events on their way to the tracker: each added event is stored, then, while the library is started, the stored ones
 * are sent one batch at a time on the executor (those stored while it is stopped go after the next Batch.onStart).
 * After every send the queue's action is broadcast, so what is left goes next; after a failed send, the next one
 * waits for the retry policy's delay, on the flusher's timer.
 */
public final class EventQueue implements FlushListener {
    final AtomicBoolean isSending = new AtomicBoolean(false);
    final AtomicBoolean needsRefresh = new AtomicBoolean(false);
    final RuntimeManager runtimeManager = RuntimeManager.getInstance();
    final RetryPolicy retryPolicy;
    final ExecutorService executor;
    final SQLiteEventStorage storage;
    private final EventFlusher flusher = new EventFlusher(this);
    private final Context context;

    public EventQueue(Context context) {
        // The application context is kept, so the queue does not hold the caller's context.
        this.context = context.getApplicationContext();
        BatchParameters parameters = BatchParameters.getInstance(context);
        // Each parameter must be numeric. A missing or non-numeric one throws here and the queue
        // is not built.
        retryPolicy = new RetryPolicy(Long.parseLong(parameters.get("tracker.delay.initial")),
                Long.parseLong(parameters.get("tracker.delay.max")));
        // With an unbounded work queue, the pool stays at minpool threads and extra tasks wait
        // rather than adding threads.
        executor = new ThreadPoolExecutor(Integer.parseInt(parameters.get("app.executor.minpool")),
                Integer.parseInt(parameters.get("app.executor.maxpool")),
                Long.parseLong(parameters.get("app.executor.threadttl")), TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new BatchThreadFactory());
        storage = new SQLiteEventStorage(this.context, Integer.parseInt(parameters.get("tracker.batch.quantity")),
                Integer.parseInt(parameters.get("tracker.db.limit")));

        // Listens for its own action, "ba_ws_succeed" and "ba_network_changed". Batch.onStart
        // broadcasts the first.
        IntentFilter filter = new IntentFilter(getEventAction());
        filter.addAction("ba_ws_succeed");
        filter.addAction("ba_network_changed");
        LocalBroadcastSender.getInstance(context).registerReceiver(new QueueReceiver(this), filter);
    }

    /**
     * Stores the event, then sends it unless a failed send's delay is running or the library is stopped
     */
    public void add(final Event event) {
        // Storing runs on the executor, off the caller's thread, and always before a send is
        // attempted.
        executor.submit(() -> {
            storage.storeEvent(event);
            onNewEvent();
        });
    }

    public static String getEventAction() {
        return BatchParameters.PACKAGE_NAME + ".event.NEW";
    }

    /**
     * Sends now, or once the delay that follows a failed send is over
     */
    void onNewEvent() {
        long delay = retryPolicy.getDelay();
        // Zero means the last send did not fail.
        if (delay == 0) {
            trigger();
        } else {
            // A flush already waiting is kept, so new events do not push it back.
            flusher.flushIn(delay);
        }
    }

    /**
     * The network or the webservice works again: sends now
     */
    void resumeSending() {
        trigger();
    }

    @Override
    public void flush() {
        trigger();
    }

    /**
     * Starts a send unless the library is stopped (OFF), as the send callbacks act only while it runs
     */
    private void trigger() {
        // While OFF, events stay stored until the next onStart broadcasts the queue's action.
        runtimeManager.run(state -> {
            if (state != State.OFF) {
                new QueueTrigger(this).run();
            }
        });
    }

    Runnable createSendTask(List<Event> events, EventsWebserviceListener listener) {
        return new TrackerWebservice(context, events, listener);
    }
}
