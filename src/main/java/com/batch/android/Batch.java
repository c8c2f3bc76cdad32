package com.batch.android;

import android.content.Context;
import android.content.Intent;

import com.batch.android.broadcast.LocalBroadcastSender;
import com.batch.android.event.EventQueue;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.unlock.UnlockFeature;

import java.util.UUID;

/**
 * Entry point of the library: holds the configuration set at application start and the current session.
 */
public final class Batch {
    /**
     * Static state, guarded by the class lock that every method takes.
     */
    private static Config config;
    private static String sessionID;

    private Batch() {
    }

    public static synchronized void setConfig(Config config) {
        Batch.config = config;
    }

    /**
     * @return the id of the current session, or null before a session exists
     */
    public static synchronized String getSessionID() {
        return sessionID;
    }

    /**
     * @return the API key of the configuration, which the webservice addresses take, or null before setConfig
     */
    public static synchronized String getAPIKey() {
        return config != null ? config.apikey : null;
    }

    /**
     * Starts the library, which every other action needs: a new session begins, the runtime becomes ready with the
     * application context, the unlock feature starts and the events stored while stopped are sent.
     */
    public static synchronized void onStart(Context context) {
        // Each start makes a fresh id, so a restart begins a new session. onStop leaves the old id
        // readable.
        sessionID = UUID.randomUUID().toString();
        RuntimeManager.getInstance().start(context);
        UnlockFeature.getInstance().onStart();
        // Wakes the event queue's receiver, so events stored while stopped go out now.
        LocalBroadcastSender.getInstance(context).sendBroadcast(new Intent(EventQueue.getEventAction()));
    }

    /**
     * Stops the library: the unlock feature saves the offers it could not deliver, then the runtime goes OFF.
     */
    public static synchronized void onStop() {
        // The unlock feature stops first, while the runtime is still running.
        UnlockFeature.getInstance().onStop();
        RuntimeManager.getInstance().stop();
    }
}
