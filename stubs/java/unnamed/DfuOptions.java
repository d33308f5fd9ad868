/*
 * Stand-in for the vendor OTA SDK's DFU options (the SDK is not served), read from the keys of
 * DfuSettings (dfu_progress_type, dfu_continuous_ota) and dfu_function_mode (int). flag is the
 * option the HID screen sets with its config bit 4.
 */
package unnamed;

public class DfuOptions {
    private static final DfuOptions INSTANCE = new DfuOptions();
    public static boolean flag;

    public static DfuOptions getInstance() {
        return INSTANCE;
    }

    public int getProgressType() {
        return DfuSettings.getInstance().getProgressType();
    }

    public int getFunctionMode() {
        return DfuSettings.readInt("dfu_function_mode", 0);
    }

    public boolean isContinuousOtaEnabled() {
        return DfuSettings.getInstance().isStressTestEnabled();
    }
}
