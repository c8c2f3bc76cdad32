package com.batch.android;

/**
 * Set as BatchLogger.delegate to receive every line the library logs, after logcat
 */
public interface LoggerDelegate
{
    void error(String tag, String message, Throwable error);

    void warn(String tag, String message, Throwable error);

    void debug(String tag, String message, Throwable error);

    void info(String tag, String message, Throwable error);

    void verbose(String tag, String message, Throwable error);
}
