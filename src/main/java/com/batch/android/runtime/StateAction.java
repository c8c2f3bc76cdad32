package com.batch.android.runtime;

/**
 * Work that depends on the state of the library
 */
public interface StateAction {
    /**
     * Runs under RuntimeManager's lock, so the state passed stays current for the whole call.
     */
    void run(State state);
}
