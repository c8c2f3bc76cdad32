/*
 * Screens an event can come from; written lowercase as the screen= value in event JSON.
 */
package com.calldorado.android.storage;

public enum EventScreen {
    REDIAL,
    MISSED,
    COMPLETED,
    AUTOSUGGEST,
    SEARCH,
    UNKNOWN
}
