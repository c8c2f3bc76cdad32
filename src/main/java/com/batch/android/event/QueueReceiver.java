package com.batch.android.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcasts that may trigger sending events
 * - The queue's own action
 * - When connectivity resumed
 * - When the webservice informs us that it's succeeded
 */
class QueueReceiver extends BroadcastReceiver {

    final EventQueue queue;

    /**
     * Queue Receiver
     *
     * @param queue Event Queue to use when filtering intents
     */
    QueueReceiver(EventQueue queue) {
        this.queue = queue;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with a null action matches none of the branches and is ignored.
        if (queue.getEventAction().equals(intent.getAction())) {
            // The queue's own action
            queue.onNewEvent();
        } else if ("ba_ws_succeed".equals(intent.getAction())) {
            // Webservice succeeded and we're notified
            queue.resumeSending();
        } else if ("ba_network_changed".equals(intent.getAction())) {
            // Network changed
            boolean connectivity = intent.getBooleanExtra("ba_is_connected", true);
            if (connectivity) {
                queue.resumeSending();
            }
        }
    }
}
