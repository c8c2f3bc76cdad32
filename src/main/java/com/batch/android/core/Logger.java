package com.batch.android.core;

import com.batch.android.util.BatchLogger;

/**
 * Logging of the library's features, through BatchLogger: the public lines go out under the "Batch" tag when
 * debug is false, the internal ones (error, internal, exception) under the debug tag, which BatchLogger keeps silent
 * unless its DEBUG is on.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * Logged under "Batch" even in release. Passing true moves it to the debug tag, silent unless
     * DEBUG is on.
     */
    public static void publicError(boolean debug, String message) {
        BatchLogger.error(debug, message);
    }

    public static void publicWarning(boolean debug, String message) {
        BatchLogger.warn(debug, message);
    }

    public static void error(String message) {
        BatchLogger.error(message);
    }

    public static void internal(String message) {
        // Logged at debug level rather than as an error.
        BatchLogger.debug(message);
    }

    /**
     * The throwable goes along with the message.
     */
    public static void exception(String message, Throwable error) {
        BatchLogger.error(message, error);
    }
}
