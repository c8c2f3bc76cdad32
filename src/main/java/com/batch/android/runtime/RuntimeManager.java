package com.batch.android.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.batch.android.core.MissingListenerException;
import com.batch.android.unlock.UnlockFeature;

/**
 * Holds the state of the library and its application context, runs work against that state, and posts the results
 * for the app's listeners to the main thread.
 */
public final class RuntimeManager {
    /**
     * Created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final RuntimeManager instance = new RuntimeManager();

    private State state = State.OFF;
    private Context context;

    private RuntimeManager() {
    }

    public static RuntimeManager getInstance() {
        return instance;
    }

    /**
     * @return the application context given to Batch.onStart, null before it
     */
    public synchronized Context getContext() {
        return context;
    }

    /**
     * Batch.onStart: the library becomes READY
     */
    public synchronized void start(Context context) {
        // Keeps the application context, not the caller's, so an activity passed to onStart is not
        // held past its life.
        this.context = context.getApplicationContext();
        state = State.READY;
    }

    /**
     * Batch.onStop: the library goes OFF
     */
    public synchronized void stop() {
        state = State.OFF;
    }

    public synchronized void changeState(StateChangeAction action) {
        // apply runs under this object's lock and its result replaces the state, so it must not
        // wait on another thread that needs this lock.
        state = action.apply(state);
    }

    public synchronized void readState(StateCallback callback) {
        callback.onState(state);
    }

    public synchronized void run(StateAction action) {
        // The action runs under the lock, so the state cannot change while it runs.
        action.run(state);
    }

    /**
     * Runs the task at once if the library is started
     *
     * @return false, without running it, when the library is not started
     */
    public boolean runIfReady(Runnable task) {
        // Only the check is locked; the task runs outside it, so the state may turn OFF while the
        // task is still running.
        synchronized (this) {
            if (state != State.READY) {
                return false;
            }
        }
        task.run();
        return true;
    }

    /**
     * Runs the task on the main thread. An offer task that throws MissingListenerException hands its offer to the
     * unlock feature, which keeps it as a failed send.
     *
     * @return false if the task could not be queued
     */
    public boolean post(final Runnable task) {
        // Each call makes its own Handler on the main looper. Only OfferRunnable tasks may throw
        // MissingListenerException, because the catch casts the task to OfferRunnable.
        return new Handler(Looper.getMainLooper()).post(() -> {
            try {
                task.run();
            } catch (MissingListenerException e) {
                AutomaticOfferHandler handler = UnlockFeature.getInstance();
                handler.redeemAutomaticOffer(((OfferRunnable) task).getOffer());
            }
        });
    }
}
