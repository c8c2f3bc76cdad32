/*
 * Keeps receivers mapped to filters on one application-context instance. sendBroadcast picks out,
 * under the lock, the receivers whose filter has the intent's action, then calls each directly on
 * the calling thread, in registration order.
 */
package com.batch.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Broadcasts within the app: an intent goes, on the sender's thread, to the receivers registered here whose filter
 * has its action. One instance per application context.
 */
public final class LocalBroadcastSender {
    private static LocalBroadcastSender instance;

    private final Context context;
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

    private LocalBroadcastSender(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcastSender getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A call with a different application context replaces the instance, and receivers
        // registered on the old one stop getting broadcasts sent through it.
        if (instance == null || instance.context != applicationContext) {
            instance = new LocalBroadcastSender(applicationContext);
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public void sendBroadcast(Intent intent) {
        List<BroadcastReceiver> matching = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
                if (entry.getValue().hasAction(intent.getAction())) {
                    matching.add(entry.getKey());
                }
            }
        }
        // Receivers are called outside the lock, so one may register others or send broadcasts
        // itself; receivers registered meanwhile miss this intent.
        for (BroadcastReceiver receiver : matching) {
            receiver.onReceive(context, intent);
        }
    }
}
