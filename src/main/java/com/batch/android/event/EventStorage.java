/*
 * Storage the send flow reads pending events from, then deletes sent ones or restores unsent ones,
 * off the main thread.
 */
package com.batch.android.event;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.List;

public interface EventStorage {

    @WorkerThread
    @NonNull
    List<Event> getEvents();

    @WorkerThread
    void deleteEvents(@NonNull List<Event> events);

    @WorkerThread
    void restoreEvents(@NonNull List<Event> events);
}
