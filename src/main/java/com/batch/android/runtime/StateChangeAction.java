package com.batch.android.runtime;

/**
 * Changes the state of the library: returns the new state
 */
public interface StateChangeAction {
    /**
     * The returned value replaces the state, under RuntimeManager's lock; return the argument to
     * leave the state as it is.
     */
    State apply(State state);
}
