/*
 * Routes log messages at five levels (error, warn, debug, info, verbose) to Android's Log and,
 * when a delegate is set, to that delegate with the same tag, message and throwable. Every
 * overload of a level funnels into that level's four-argument method taking a tag and a debug
 * flag, which is the only place a line is written. Lines flagged debug pass only when the DEBUG
 * constant is true; it is false here, so only calls made with debug=false produce output.
 */
package com.batch.android.util;

import android.util.Log;

import com.batch.android.LoggerDelegate;

/**
 * Logger class
 * You're free to use it in integrator-code
 */
public final class  BatchLogger
{
    /**
     * Normal logs's tag
     */
    public static final String TAG = "Batch";
    
    /**
     * Enable verbose level for debug tag
     */
    private static final boolean DEBUG = false;
    
    /**
     * Delegate that receives all logs string
     */
    public static LoggerDelegate delegate = null;
    
    /**
     * Resolve available tag and returns debug tag if needed
     * 
     * @param debug
     *            got debug tag ?
     * @return String selected tag
     */
    private static String resolveTag(boolean debug) {
        // Example: resolveTag(true) gives "Batch-debug" and resolveTag(false) gives "Batch";
        // overloads with no debug argument always pass true and so get the debug tag.
        if (debug == true) {
            return TAG + "-debug";
        } else {
            return TAG;
        }
    }
    
    // ---------------------------------->
    
    public static void error(String message) {
        // Goes through error(tag, message, throwable), which flags the call as debug, so with
        // DEBUG false error("x") reaches the gate flagged debug and logs nothing.
        error(resolveTag(true), message, null);
    }
    
    public static void error(String tag, String message) {
        error(tag, message, null);
    }
    
    /**
     * Every overload that takes a tag but no flag lands here and is treated as debug, even when
     * the caller passes a tag other than the debug one.
     */
    public static void error(String tag, String message, Throwable error) {
        error(tag, true, message, error);
    }
    
    public static void error(String message, Throwable error) {
        error(resolveTag(true), message, error);
    }
    
    public static void error(String tag, boolean debug, String message, Throwable error) {
        // A line passes when DEBUG is on or the call is not flagged debug; DEBUG is a compile-time
        // false constant, so only debug=false calls reach Log.e and the delegate.
        if (DEBUG || debug == false) {
            Log.e(tag, message, error);
            // The public static delegate field is read on each call, so setting or clearing it
            // affects the next message; it is notified after the system log.
            if (delegate != null) {
                delegate.error(tag, message, error);
            }
        }
    }
    
    /**
     * The way to emit a visible line: error(false, "x") resolves tag "Batch", passes the gate and
     * writes to Log.e and the delegate.
     */
    public static void error(boolean debug, String message) {
        error(resolveTag(debug), debug, message, null);
    }
    
    public static void error(boolean debug, String message, Throwable error) {
        error(resolveTag(debug), debug, message, error);
    }
    
    // ---------------------------------->
    
    public static void warn(String message) {
        warn(resolveTag(true), message, null);
    }
    
    public static void warn(String tag, String message) {
        warn(tag, message, null);
    }
    
    public static void warn(String tag, String message, Throwable error) {
        warn(tag, true, message, error);
    }
    
    public static void warn(String message, Throwable error) {
        warn(resolveTag(true), message, error);
    }
    
    public static void warn(String tag, boolean debug, String message, Throwable error) {
        // Same gate and delegate forwarding as the error level, through Log.w and the delegate's
        // warn.
        if (DEBUG || debug == false) {
            Log.w(tag, message, error);
            if (delegate != null) {
                delegate.warn(tag, message, error);
            }
        }
    }
    
    public static void warn(boolean debug, String message) {
        warn(resolveTag(debug), debug, message, null);
    }
    
    public static void warn(boolean debug, String message, Throwable error) {
        warn(resolveTag(debug), debug, message, error);
    }
    
    // ---------------------------------->
    
    public static void debug(String message) {
        debug(resolveTag(true), message, null);
    }
    
    public static void debug(String tag, String message) {
        debug(tag, message, null);
    }
    
    public static void debug(String tag, String message, Throwable error) {
        debug(tag, true, message, error);
    }
    
    public static void debug(String message, Throwable error) {
        debug(resolveTag(true), message, error);
    }
    
    public static void debug(String tag, boolean debug, String message, Throwable error) {
        // Same gate as the other levels, through Log.d and the delegate's debug.
        if (DEBUG || debug == false) {
            Log.d(tag, message, error);
            if (delegate != null) {
                delegate.debug(tag, message, error);
            }
        }
    }
    
    public static void debug(boolean debug, String message) {
        debug(resolveTag(debug), debug, message, null);
    }
    
    public static void debug(boolean debug, String message, Throwable error) {
        debug(resolveTag(debug), debug, message, error);
    }
    
    // ---------------------------------->
    
    public static void info(String message) {
        info(resolveTag(true), message, null);
    }
    
    public static void info(String tag, String message) {
        info(tag, message, null);
    }
    
    public static void info(String tag, String message, Throwable error) {
        info(tag, true, message, error);
    }
    
    public static void info(String message, Throwable error) {
        info(resolveTag(true), message, error);
    }
    
    public static void info(String tag, boolean debug, String message, Throwable error) {
        // Same gate, through Log.i and the delegate's info.
        if (DEBUG || debug == false) {
            Log.i(tag, message, error);
            if (delegate != null) {
                delegate.info(tag, message, error);
            }
        }
    }
    
    public static void info(boolean debug, String message) {
        info(resolveTag(debug), debug, message, null);
    }
    
    public static void info(boolean debug, String message, Throwable error) {
        info(resolveTag(debug), debug, message, error);
    }
    
    // ---------------------------------->
    
    public static void verbose(String message) {
        verbose(resolveTag(true), message, null);
    }
    
    public static void verbose(String tag, String message) {
        verbose(tag, message, null);
    }
    
    public static void verbose(String tag, String message, Throwable error) {
        verbose(tag, true, message, error);
    }
    
    public static void verbose(String message, Throwable error) {
        verbose(resolveTag(true), message, error);
    }
    
    public static void verbose(String tag, boolean debug, String message, Throwable error) {
        // Same gate, through Log.v and the delegate's verbose.
        if (DEBUG || debug == false) {
            Log.v(tag, message, error);
            if (delegate != null) {
                delegate.verbose(tag, message, error);
            }
        }
    }
    
    public static void verbose(boolean debug, String message) {
        verbose(resolveTag(debug), debug, message, null);
    }
    
    public static void verbose(boolean debug, String message, Throwable error) {
        // With debug true this resolves "Batch-debug" and the gate drops it unless DEBUG is
        // enabled.
        verbose(resolveTag(debug), debug, message, error);
    }
}
