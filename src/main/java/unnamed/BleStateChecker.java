package unnamed;

/**
 * Checks of the band link and small string helpers used with it.
 */
public class BleStateChecker {
    /** True when no device id is given or the band is not connected. */
    public static boolean isNotConnected(String deviceId) {
        return isBlank(deviceId) || AppState.connectState != 1;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String getString(int resId) {
        return AppGlobals.getApp().getString(resId);
    }

    public static String formatString(int resId, Object... args) {
        return AppGlobals.getApp().getString(resId, args);
    }
}
