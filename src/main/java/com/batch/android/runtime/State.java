package com.batch.android.runtime;

/**
 * State of the library: OFF until Batch.onStart and after Batch.onStop, READY in between
 */
public enum State {
    /**
     * The state before the first start and after every stop.
     */
    OFF,
    READY
}
