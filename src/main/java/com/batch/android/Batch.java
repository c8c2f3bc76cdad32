package com.batch.android;

/**
 * Entry point of the library: holds the configuration set at application start and the current session.
 */
public final class Batch {
    private static Config config;
    private static String sessionID;

    private Batch() {
    }

    public static synchronized void setConfig(Config config) {
        Batch.config = config;
    }

    /**
     * @return the id of the current session, or null before a session exists
     */
    public static synchronized String getSessionID() {
        return sessionID;
    }
}
