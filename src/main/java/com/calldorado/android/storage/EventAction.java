/*
 * User actions an event can record; written lowercase as the action= value in event JSON.
 */
package com.calldorado.android.storage;

public enum EventAction {
    IMPRESSION,
    CALL,
    SAVE,
    REVIEW,
    REENGAGE,
    SPAM;
}
