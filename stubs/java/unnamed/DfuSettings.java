/*
 * Stand-in for the vendor OTA SDK's DFU session settings (the SDK is not served): the OTA
 * screens' transport and run options, read from the app's default shared preferences (the
 * preference screens write them), keys:
 *   dfu_mode (int, the main screen's transport: 0 GATT, 1 SPP, 2 USB), dfu_local_mode (boolean),
 *   dfu_gatt_mode (boolean, default true: pick content types before a USB-GATT upload),
 *   dfu_file_indicator (int, default -1), dfu_progress_type (int), dfu_auto_start (boolean),
 *   dfu_type (int), dfu_connect_type (int), dfu_continuous_ota (boolean: start the next run after
 *   a completed one).
 * Ints may be stored as strings (list and text preferences).
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.blankj.utilcode.util.Utils;

public class DfuSettings {
    private static final DfuSettings INSTANCE = new DfuSettings();

    public static DfuSettings getInstance() {
        return INSTANCE;
    }

    static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
    }

    static int readInt(String key, int defaultValue) {
        SharedPreferences preferences = preferences();
        try {
            return preferences.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            try {
                return Integer.parseInt(preferences.getString(key, "").trim());
            } catch (NumberFormatException notNumber) {
                return defaultValue;
            }
        }
    }

    static boolean readBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public void setMode(int mode) {
        preferences().edit().putInt("dfu_mode", mode).apply();
    }

    public int getMode() {
        return readInt("dfu_mode", 0);
    }

    public boolean isLocalMode() {
        return readBoolean("dfu_local_mode", false);
    }

    public boolean isGattMode() {
        return readBoolean("dfu_gatt_mode", true);
    }

    public int getIndicator() {
        return readInt("dfu_file_indicator", -1);
    }

    public int getProgressType() {
        return readInt("dfu_progress_type", 0);
    }

    public boolean isAutoStart() {
        return readBoolean("dfu_auto_start", false);
    }

    public int getDfuType() {
        return readInt("dfu_type", 0);
    }

    public int connectType() {
        return readInt("dfu_connect_type", 0);
    }

    public boolean isStressTestEnabled() {
        return readBoolean("dfu_continuous_ota", false);
    }
}
