package com.batch.android.unlock;

/**
 * A feature of the library, started and stopped with it (Batch.onStart, Batch.onStop)
 */
public abstract class FeatureModule
{
    public abstract String getName();

    /**
     * @return 1 when the feature can work, 0 otherwise
     */
    public abstract int getStatus();

    /**
     * Follows Batch.onStart, so it can run again after onStop and must be repeatable.
     */
    public abstract void onStart();

    public abstract void onStop();

    public abstract void clearListeners();
}
