package com.calldorado.android.ui;

/**
 * Told that the share icon of a caller's card was pressed.
 */
public interface ShareClickListener {
    /**
     * No argument: the listener must know which card it serves.
     */
    void onShareClicked();
}
