/*
 * Shared mutable threshold read by Logger.debug; at the default VERBOSE, every debug line passes.
 */
package unnamed;

import android.util.Log;

/** The lowest logcat priority the OTA part's debug lines are written at (set from the settings). */
public class LogConfig {
    public static int level = Log.VERBOSE;
}
