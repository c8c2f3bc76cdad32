/*
 * Timer task that calls the flusher's listener to flush each time it fires.
 */
package com.batch.android.event;

import java.util.TimerTask;

class FlushTimerTask extends TimerTask {
    final EventFlusher flusher;

    FlushTimerTask(EventFlusher flusher) {
        this.flusher = flusher;
    }

    @Override
    public void run() {
        flusher.listener.flush();
    }
}
