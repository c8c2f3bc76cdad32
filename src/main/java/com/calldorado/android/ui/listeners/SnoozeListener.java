package com.calldorado.android.ui.listeners;

/**
 * Told the outcome of the reminder (snooze) dialog: the time in ms until the reminder, or that
 * none was set.
 */
public interface SnoozeListener {
    void onCancel();

    /**
     * millis is a span from now, not a clock time.
     */
    void onSnooze(long millis);
}
