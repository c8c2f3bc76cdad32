package com.batch.android.runtime;

/**
 * Reads the state of the library
 */
public interface StateCallback {
    /**
     * Called under RuntimeManager's lock; the state cannot change during the call.
     */
    void onState(State state);
}
