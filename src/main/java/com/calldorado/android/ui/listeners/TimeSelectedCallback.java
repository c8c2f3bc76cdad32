package com.calldorado.android.ui.listeners;

/**
 * Told the time in ms from now until the clock time picked.
 */
interface TimeSelectedCallback {
    /**
     * A span from now, not the picked hour and minute.
     */
    void onTimeSelected(long millis);
}
