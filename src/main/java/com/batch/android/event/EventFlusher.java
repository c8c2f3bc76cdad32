package com.batch.android.event;

import com.batch.android.util.BatchParameters;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer of the queue: flushes its listener once a delay is over
 */
final class EventFlusher {
    final FlushListener listener;
    /**
     * A daemon timer, so it never keeps the process alive.
     */
    private final Timer timer = new Timer(BatchParameters.PACKAGE_NAME, true);
    private TimerTask pending;

    EventFlusher(FlushListener listener) {
        this.listener = listener;
    }

    /**
     * Flushes in delay milliseconds, unless a flush is already waiting
     */
    synchronized void flushIn(long delay) {
        // A task whose time has passed counts as done, so a new one is scheduled. A later call
        // never moves a waiting flush.
        if (pending == null || pending.scheduledExecutionTime() <= System.currentTimeMillis()) {
            pending = new FlushTimerTask(this);
            timer.schedule(pending, delay);
        }
    }
}
