package app.calls;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Class to handle logging in debug mode
 *
 */

public final class Logger {


    /**
     * Stores the context in a static field, so constructing any Logger affects every static call.
     * Without a context, the first file write switches file logging off.
     */
    public Logger(Context context) {
        appContext = context;


    }

    /**
     * All flags are static and start false, so nothing is logged until setLoggingEnabled(true) is
     * called on some instance.
     */
    private static boolean verbose = false;
    private static boolean warningEnabled = false;
    private static boolean errorEnabled = false;
    private static boolean performanceEnabled = false;
    private static boolean enabled = false;
    private static boolean fileLogging = false;

    private static String filePrefix = "Clog";
    private static String logEndMarker = "<<End of log >>";
    private static Context appContext = null;
    /**
     * Highest file index written before wrapping, e.g. 999 -> 1000 -> 0.
     */
    private static int maxLogFiles = 1000;


    private static boolean performanceToggle = false;

    private static long lastPerformanceTime;


    /**
     * this function should be called before doing
     * some logic to measure and immediately after
     * the operations you want to measure
     *
     * @param tag
     */
    public static void logPerformance(String tag) {
        // The toggle flips only while performance logging is enabled.
        if (performanceEnabled) {
            // Calls must come in pairs: the first records the start and the second logs the
            // elapsed time. The toggle is shared by all tags and threads, so one unmatched call
            // shifts every later pair.
            performanceToggle = !performanceToggle;
            if (performanceToggle) {
                lastPerformanceTime = System.currentTimeMillis();
            } else {
                long currentTime = System.currentTimeMillis();
                if (currentTime > lastPerformanceTime) {
                    if ((currentTime - lastPerformanceTime) > 0) {
                        Log.i(tag, "Performance logging in milis: " + (currentTime - lastPerformanceTime) + "ms.");
                    } else if ((currentTime - lastPerformanceTime) == 0) {
                        Log.i(tag, "Performance logging 1 operation is faster than 1 millisecond");

                    } else {
                        Log.i(tag, "Performance logging failed - negative value");
                    }
                } else if (currentTime == lastPerformanceTime) {
                    Log.i(tag, "Performance logging 2 operation is faster than 1 millisecond");
                } else {
                    Log.i(tag, "Performance logging failed...negative performance value makes no sense (at least in this universe)");
                }
            }
        }
    }


    /**
     * logs only warning logs
     * when warning logging is enabled
     *
     * @param tag
     * @param message
     */
    public static void warn(String tag, String message) {
        // Any NullPointerException from logging or file writing is printed and swallowed, so
        // logging never throws it to the caller.
        try {
            if (warningEnabled) {
                Log.w(tag, " " + message);
                if (fileLogging) {
                    writeToFile(tag, message);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * logs only debug logs
     * when verbose logging is enabled
     *
     * @param tag
     * @param message
     */


    public static void debug(String tag, String message) {
        try {
            if (verbose) {
                // Debug and verbose output go to logcat only, never to the log file.
                Log.d(tag, " " + message);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * logs debug with exception
     *
     * @param tag
     * @param message
     * @param e
     */
    public static void debugException(String tag, String message, Exception e) {
        try {
            if (verbose) {
                // The exception goes to logcat only; the file gets just the message.
                Log.d(tag, " " + message, e);
                if (fileLogging) {
                    writeToFile(tag, message);
                }
            }
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * logs only verbose level logs
     * when verbose logging is enabled
     *
     * @param tag
     * @param message
     */
    public static void verbose(String tag, String message) {
        try {
            if (verbose) {
                Log.v(tag, " " + message);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * logs error logs with exceptions
     * when error logging is enabled
     *
     * @param tag
     * @param message
     * @param e
     */
    public static void errorException(String tag, String message, Exception e) {
        try {
            if (errorEnabled) {
                Log.e(tag, " " + message, e);
                if (fileLogging) {
                    writeToFile(tag, message);
                }
            }
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * logs info logs
     * when verbose logging is enabled
     *
     * @param tag
     * @param message
     */
    public static void info(String tag, String message) {
        try {
            // Info is gated by the verbose flag, not by a flag of its own.
            if (verbose) {
                Log.i(tag, " " + message);
                if (fileLogging) {
                    writeToFile(tag, message);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * logs warning with exception
     *
     * @param tag
     * @param message
     * @param e
     */
    public static void warnException(String tag, String message, Exception e) {
        try {
            if (warningEnabled) {
                Log.w(tag, " " + message, e);
                if (fileLogging) {
                    writeToFile(tag, message);
                }
            }
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * sets enabled parameter to true / false
     *
     * @param enabled
     */
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;

    }

    /**
     * logs only errors (non exception)
     * when error logging is enabled
     *
     * @param tag
     * @param message
     */
    public static void error(String tag, String message) {
        try {
            if (errorEnabled) {
                Log.e(tag, " " + message);
                if (fileLogging) {
                    writeToFile(tag, message);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Write logs to file if enabled
     * thread safe
     *
     * @param message
     */
    private synchronized static void writeToFile(String tag, String message) {
        // With no context, file logging is turned off and stays off until setFileLogging(true) is
        // called again.
        if (appContext == null) {
            fileLogging = false;
            return;
        }

        Date date = new Date(System.currentTimeMillis());
        // Time only, with no date, e.g. "14:03:07:052".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS");
        String formattedDate = sdf.format(date);

        // The next file index is kept in the caller ID config, not in this class. Reading and
        // storing it happen under the class lock, so concurrent writers never share a file.
        int currentLogCount = CalldoradoManager.getInstance(appContext.getApplicationContext()).getConfig().getLogFileIndex();

        try {

            String filename = filePrefix + currentLogCount;
            File logFile = new File(appContext.getFilesDir(), filename);

            // append is false, so each file holds exactly one entry with no trailing newline, and
            // it is overwritten when the index wraps back to it.
            Writer output = new BufferedWriter(new FileWriter(logFile, false));
            output.write(formattedDate + "; TAG: " + tag + "; Log message: " + message);
            output.close();

            if (currentLogCount == maxLogFiles) {
                currentLogCount = 0;
            } else {
                currentLogCount++;
            }

            // The index advances only after a successful write. After an IOException, the same
            // file is used again next time.
            CalldoradoManager.getInstance(appContext.getApplicationContext()).getConfig().setLogFileIndex(currentLogCount);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * reads the first line of every log file
     * into one string
     *
     * @return string with current logs
     */
    public String readLogs(Context context) {

        // Also sets the static context that writeToFile needs.
        appContext = context;

        StringBuilder logs = new StringBuilder();

        List<String> logarr = new ArrayList<>();

        // Files are read in index order, so after a wrap the output is not in time order.
        for (int i = 0; i < maxLogFiles; i++) {
            String filename = filePrefix + i;
            File logFile = new File(context.getFilesDir(), filename);

            if (logFile.exists()) {
                BufferedReader input = null;

                try {
                    input = new BufferedReader(new FileReader(logFile));
                    String line;

                    // Only the first line is kept, so a message containing a newline is cut there.
                    line = input.readLine();
                    if (line != null) {
                        logarr.add(line + "\n");
                    }
                } catch (IOException e) {
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

            }
        }

        for (String log : logarr) {
            logs.append(log).toString();
        }


        return logs.toString();
    }

    public void setFileLogging(boolean enabled) {
        fileLogging = enabled;
    }

    public boolean isFileLogging() {
        return fileLogging;
    }

    /**
     * Enables or disables all logs
     *
     * @param enabled
     */
    public void setLoggingEnabled(boolean enabled) {
        // Leaves fileLogging and the enabled flag unchanged.
        errorEnabled = enabled;
        verbose = enabled;
        warningEnabled = enabled;
        performanceEnabled = enabled;
    }


    /**
     * The short names the library's callers use: log and d are debug, i is info, e and severe are
     * error.
     */
    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void severe(String tag, String message) {
        error(tag, message);
    }

    public static void error(String tag, String message, Exception e) {
        errorException(tag, message, e);
    }
}
