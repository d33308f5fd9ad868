package unnamed;

/**
 * Device values sent in the band's setting frames.
 */
public class DeviceUtils {
    /** Low bits of the profile word: 1 = imperial units. */
    public static int getProfileFlags() {
        return Prefs.getInt("unit_imperial", 0);
    }

    public static int getTargetValue() {
        return DeviceManager.getStepsTarget();
    }

    /** The code the band was bound with. */
    public static String getBindValue() {
        return Prefs.getString("bind_value", "0");
    }
}
