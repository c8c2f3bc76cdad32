/*
 * Single flush callback, annotated for the main thread.
 */
package com.batch.android.event;

import androidx.annotation.MainThread;

public interface FlushListener {

    @MainThread
    void flush();

}
