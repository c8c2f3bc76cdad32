package com.batch.android.event;

import com.batch.android.FailReason;

/**
 * Back-off between failed sends: the first failure delays the next send by the initial delay, each further one
 * doubles it up to the maximum; a success clears it.
 */
final class RetryPolicy {
    private final long initialDelay;
    private final long maxDelay;
    private long delay = 0;

    RetryPolicy(long initialDelay, long maxDelay) {
        this.initialDelay = initialDelay;
        this.maxDelay = maxDelay;
    }

    synchronized void onFailure(FailReason reason) {
        // With initial 1000 and max 8000, the delays are 1000, 2000, 4000, 8000, 8000. reason does
        // not change them.
        delay = delay == 0 ? initialDelay : Math.min(delay * 2, maxDelay);
    }

    synchronized void onSuccess() {
        delay = 0;
    }

    /**
     * @return how long the next send waits, in milliseconds
     */
    synchronized long getDelay() {
        return delay;
    }
}
