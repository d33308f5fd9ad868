/*
 * Process-wide singleton that answers three options of the GATT function test by reading
 * preferences on every call: two from OtaSettings and the progress type from DfuSettings. A change
 * on the Settings screen therefore applies at the next read.
 */
package unnamed;

/** What the GATT function test does around a run, read from the OTA preferences. */
public class FunctionConfig {
    private static final FunctionConfig instance = new FunctionConfig();

    public static FunctionConfig getInstance() {
        return instance;
    }

    /** After a finished upload: start the next run (true, continuous OTA), or reset (false). */
    public boolean isReleaseEnabled() {
        return OtaSettings.getInstance().getBoolean("dfu_continuous_ota", false);
    }

    /** How the progress view shows progress (0: percent, 1: bytes). */
    public int getProgressType() {
        return DfuSettings.getInstance().getProgressType();
    }

    /** Where the firmware file is taken from (1: the app's storage). */
    public int getFileLocation() {
        // Stored as text and parsed by OtaSettings.getInt, so an unset or non-numeric value yields
        // 0.
        return OtaSettings.getInstance().getInt("rtk_file_location", 0);
    }
}
