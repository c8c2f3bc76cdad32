/*
 * State action that deletes the successfully sent events from the queue's storage; when the module
 * is OFF it does nothing, so those events stay stored.
 */
package com.batch.android.event;

import com.batch.android.runtime.State;
import com.batch.android.runtime.StateAction;

import java.util.List;

class RemoveSentCallback implements StateAction {
    final EventSendListener parent;
    final List events;

    RemoveSentCallback(EventSendListener parent, final List events) {
        this.parent = parent;
        this.events = events;
    }

    @Override
    public void run(State moduleState) {
        // Delete stored events unless break (OFF)
        if (moduleState != State.OFF) {
            parent.parent.trigger.queue.storage.deleteEvents(events);
        }
    }
}
