/*
 * State action run after a send finishes: unless the module is OFF, it broadcasts the queue's
 * event action locally, which the queue's receiver treats as a new-event signal and so may start
 * another send.
 */
package com.batch.android.event;

import android.content.Intent;

import com.batch.android.broadcast.LocalBroadcastSender;
import com.batch.android.runtime.State;
import com.batch.android.runtime.StateAction;

class NotifySentCallback implements StateAction {
    final EventSendListener parent;

    NotifySentCallback(EventSendListener parent) {
        this.parent = parent;
    }

    @Override
    public void run(State moduleState) {
        // Notify that we've sent events unless break (OFF)
        if (moduleState != State.OFF) {
            // Signal
            Intent sentIntent = new Intent(parent.parent.trigger.queue.getEventAction());
            LocalBroadcastSender.getInstance(parent.parent.trigger.queue.runtimeManager.getContext()).sendBroadcast(
                    sentIntent);
        }
    }
}
