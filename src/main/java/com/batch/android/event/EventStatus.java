/*
 * Maps each event status to a fixed integer and back.
 */
package com.batch.android.event;

public enum EventStatus {
    NEW(0),
    SENDING(1),
    SENT(2),
    OLD(3);

    private int value;

    EventStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the values in order; an integer outside 0 to 3 returns null rather than throwing.
     */
    public static EventStatus fromValue(int eventStatusIntValue) {
        for (EventStatus eventStatus: values()) {
            if (eventStatusIntValue == eventStatus.getValue()) {
                return eventStatus;
            }
        }

        return null;
    }
}
