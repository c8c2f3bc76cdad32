package com.batch.android.event;

import com.batch.android.runtime.State;
import com.batch.android.runtime.StateAction;

import java.util.List;

/**
 * Puts unsent events back into storage and flags that stored content changed. When the state is
 * OFF, both steps are skipped.
 */
class RestoreEventsCallback implements StateAction {
    final EventSendListener parent;
    final List events;

    RestoreEventsCallback(EventSendListener parent, final List events) {
        this.parent = parent;
        this.events = events;
    }

    @Override
    public void run(State moduleState) {
        // Restore stored events unless break (OFF)
        if (moduleState != State.OFF) {
            parent.parent.trigger.queue.storage.restoreEvents(events);
            // Give the trigger a signal that it needs to refresh
            parent.parent.trigger.queue.needsRefresh.set(true);
        }
    }
}
