package com.calldorado.android;

/**
 * Where the in-call window (WIC) is placed on the screen, as the WIC_POSITION setting stores it.
 */
public enum WicPosition {
    /**
     * These numbers are what the setting stores; renumbering changes what saved settings mean.
     */
    TOP(0), CENTER(1), BOTTOM(2);

    private final int value;

    WicPosition(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
