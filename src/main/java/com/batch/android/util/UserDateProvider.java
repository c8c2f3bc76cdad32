package com.batch.android.util;

import java.util.Date;

/**
 * The date a user gave for the events being tracked. Nothing in the library sets one, so events carry none.
 */
public final class UserDateProvider {
    private static final UserDateProvider instance = new UserDateProvider();

    private UserDateProvider() {
    }

    public static UserDateProvider getInstance() {
        return instance;
    }

    public boolean hasDate() {
        // Always false, and getDate always returns null, so every caller must treat the user date
        // as optional.
        return false;
    }

    public Date getDate() {
        return null;
    }
}
