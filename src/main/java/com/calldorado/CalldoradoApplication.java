package com.calldorado;

import android.content.Context;

import app.calls.Logger;

import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.ClientConfig;

import app.calls.CalldoradoManager;

/**
 * Starts the caller-ID library once its first config reply is in, and counts failed exchanges
 * with the server.
 */
public class CalldoradoApplication {
    private static final String TAG = CalldoradoApplication.class.getSimpleName();
    private static final CalldoradoApplication instance = new CalldoradoApplication();

    public static CalldoradoApplication getInstance() {
        return instance;
    }

    /** From now on the stats are sent on their alarm. */
    public void startSdk(Context context) {
        Logger.info(TAG, "SDK started");
        // Scheduling again replaces the alarm, because the same PendingIntent matches the earlier
        // one.
        CalldoradoStatsReceiver.scheduleStatsAlarm(context);
    }

    public void onCommError(String errorString, Context context) {
        ClientConfig config = CalldoradoManager.getInstance(context).getClientConfig();
        // Kept in the client config preferences, so the count survives restarts; nothing here
        // resets it.
        config.setHandshakeAttempts(config.getHandshakeAttempts() + 1);
        Logger.error(TAG, "server exchange failed (" + config.getHandshakeAttempts() + "): " + errorString);
    }
}
