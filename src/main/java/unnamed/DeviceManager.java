/*
 * Keeps the bound device and the user's targets in two stores: the default SPUtils preferences
 * hold the step, calorie, sleep and sport targets, and a private file named device holds the
 * permission flag, device id, model and debug flag. The device id is also cached in a static
 * field, tied to the application object it was read under.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.SPUtils;

import xfkj.fitpro.bluetooth.BandLink;

/**
 * The bound device and the user's targets, kept in the app's preferences.
 */
public final class DeviceManager {
    private static String deviceId;
    private static Application cacheOf;

    private DeviceManager() {
    }

    private static SharedPreferences sp() {
        return AppGlobals.getApp().getSharedPreferences("device", Context.MODE_PRIVATE);
    }

    public static int getStepsTarget() {
        return SPUtils.getInstance().getInt("target_steps", 8000);
    }

    public static int getCalTarget() {
        return SPUtils.getInstance().getInt("target_cal", 300);
    }

    public static int getSleepTarget() {
        return SPUtils.getInstance().getInt("target_sleep", 8);
    }

    public static int getSportTarget() {
        return SPUtils.getInstance().getInt("target_sport_time", 30);
    }

    public static boolean isPermissionAgreed() {
        return sp().getBoolean("permission_agreed", false);
    }

    public static void setPermissionAgreed() {
        sp().edit().putBoolean("permission_agreed", true).apply();
    }

    public static String getDeviceId() {
        // Re-reads when the cache is empty or was filled under a different application object; a
        // missing key gives an empty string, never null.
        if (deviceId == null || cacheOf != AppGlobals.getApp()) {
            deviceId = sp().getString("device_id", "");
            cacheOf = AppGlobals.getApp();
        }
        return deviceId;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
        // apply writes in the background, but the cache was set first, so getDeviceId sees the new
        // id at once.
        sp().edit().putString("device_id", id).apply();
    }

    public static String getDeviceModel() {
        return sp().getString("device_model", "");
    }

    public static boolean isDebugMode() {
        return sp().getBoolean("debug_mode", false);
    }

    public static void setDebugMode(boolean debug) {
        sp().edit().putBoolean("debug_mode", debug).apply();
    }

    /** Drops the cached device id, so the next read comes from the preferences. */
    public static void reset() {
        deviceId = null;
    }

    /** Disconnects the band and forgets it. */
    public static void release() {
        BandLink.disconnect();
        // The stored id becomes an empty string, which getDeviceId then returns.
        setDeviceId("");
    }
}
