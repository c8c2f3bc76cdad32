package com.batch.android.event;

import com.batch.android.util.BatchLogger;

import java.util.List;

class SendEventsTask implements Runnable {
    final QueueTrigger trigger;

    SendEventsTask(QueueTrigger trigger) {
        this.trigger = trigger;
    }

    @Override
    public void run() {
        // Get the events to send
        List<Event> events = trigger.queue.storage.getEvents();
        // Revoke refresh signal, as we have the latest content
        trigger.queue.needsRefresh.set(false);

        // The flag must be released here because no listener callback will run to clear it.
        if (events.isEmpty()) {
            // Nothing to do, release the lock
            trigger.queue.isSending.set(false);
        } else {
            // Start sending events
            BatchLogger.debug("Start sending events : " + events.size());

            // The send task runs synchronously on this executor thread.
            trigger.queue.createSendTask(events, new EventSendListener(this)).run();
        }
    }
}
