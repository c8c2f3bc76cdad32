package com.batch.android.event;

import com.batch.android.FailReason;
import com.batch.android.webservice.listener.EventsWebserviceListener;

import java.util.List;

class EventSendListener implements EventsWebserviceListener {
    final SendEventsTask parent;

    EventSendListener(SendEventsTask parent) {
        this.parent = parent;
    }

    /**
     * The flag is cleared before the broadcast so that any send the broadcast prompts is not
     * blocked.
     */
    @Override
    public void onFinish() {
        // The sending is done, so release the lock
        parent.trigger.queue.isSending.set(false);

        // Notify that we've sent events
        parent.trigger.queue.runtimeManager.run(new NotifySentCallback(this));
    }

    @Override
    public void onFailure(FailReason reason, final List<Event> leftOvers) {
        // The retry policy records the failure before the leftover events are handed back to
        // storage.
        parent.trigger.queue.retryPolicy.onFailure(reason);

        // Put the events that were not sent back into the storage
        parent.trigger.queue.runtimeManager.run(new RestoreEventsCallback(this, leftOvers));
    }

    @Override
    public void onSuccess(final List<Event> sent) {
        // The retry policy is updated before the sent events are removed.
        parent.trigger.queue.retryPolicy.onSuccess();

        // Remove the sent events from the storage
        parent.trigger.queue.runtimeManager.run(new RemoveSentCallback(this, sent));
    }
}
