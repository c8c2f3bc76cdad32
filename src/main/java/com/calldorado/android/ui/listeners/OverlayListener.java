package com.calldorado.android.ui.listeners;

/**
 * Told that an overlay was closed or dismissed.
 */
interface OverlayListener {
    void onClose();

    void onDismiss();
}
