/*
 * Static helpers that write to logcat under one tag. Many methods are aliases of v, i, d, w and e,
 * and only debug and its aliases also consult LogConfig.level.
 */
package unnamed;

import android.util.Log;

/** The OTA part's log: every call writes one line to logcat under the "OTA" tag. */
public class Logger {
    private static final String TAG = "OTA";

    public static void v(boolean enabled, String message) {
        // String.valueOf logs a null message as the text "null" instead of passing null on.
        if (enabled) Log.v(TAG, String.valueOf(message));
    }

    public static void v(String message) {
        v(true, message);
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void w(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /** Logs the message as an error when the condition holds. */
    public static void check(boolean condition, String message) {
        if (condition) e(message);
    }

    public static void debug(boolean enabled, String message) {
        // Passes only when LogConfig.level is Log.VERBOSE (2) or Log.DEBUG (3); Log.INFO (4) or
        // higher silences it.
        if (enabled && LogConfig.level <= Log.DEBUG) d(message);
    }

    public static void debug(String message) {
        debug(true, message);
    }

    public static void info(String message) {
        i(message);
    }

    public static void error(String message) {
        e(message);
    }

    public static void logInfo(String message) {
        i(message);
    }

    public static void logDebug(boolean enabled, String message) {
        debug(enabled, message);
    }

    public static void logWarning(String message) {
        w(message);
    }

    public static void logError(String message) {
        e(message);
    }

    public static void logFilePath(String path) {
        // Logged at debug priority directly, without the LogConfig.level check that debug applies.
        d("file: " + path);
    }

    public static void trace(boolean enabled, String message) {
        // trace and verbose honour only the enabled flag, not LogConfig.level.
        v(enabled, message);
    }

    public static void verbose(boolean enabled, String message) {
        v(enabled, message);
    }

    public static void log(String message) {
        d(message);
    }
}
