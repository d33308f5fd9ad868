package unnamed;

import android.util.Log;

import xfkj.fitpro.bluetooth.BandLink;
import xfkj.fitpro.bluetooth.CommandPool;

/**
 * Sends command frames to the connected band, logging what each one is for.
 */
public class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";

    /** Writes a frame to the band; false when no band is connected. */
    public static boolean trackEvent(byte[] frame, String description) {
        boolean sent = CommandPool.write(frame);
        Log.i(TAG, description + (sent ? "" : " (not connected)"));
        return sent;
    }

    /** Asks the band for its dial info; false when no band is connected. */
    public static boolean requestWatchTheme() {
        return trackEvent(BandCommands.buildCommand32_1(), "获取表盘信息");
    }

    public static boolean isConnected() {
        return BandLink.isConnected();
    }
}
