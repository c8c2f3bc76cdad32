package com.batch.android.event;

/**
 * Trigger send events if we can
 * 1 / Check if there're no attempts already in progress
 * 2 / If none, start them
 */
class QueueTrigger implements Runnable {

    final EventQueue queue;

    /**
     * Queue Trigger
     *
     * @param queue Event Queue to use when trying to send events
     */
    QueueTrigger(EventQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        // If we successfully set as true, trigger the queue
        if (queue.isSending.compareAndSet(false, true)) {
            queue.executor.submit(new SendEventsTask(this));
        }
    }
}
