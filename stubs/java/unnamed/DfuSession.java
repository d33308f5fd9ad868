/*
 * Stand-in for the vendor OTA SDK's multi-device session settings (the SDK is not served), read
 * from the keys of DfuSettings (dfu_continuous_ota, dfu_progress_type, dfu_type).
 */
package unnamed;

public class DfuSession {
    public static DfuSession instance = new DfuSession();

    public boolean isUploadFinished() {
        return DfuSettings.getInstance().isStressTestEnabled();
    }

    public int getProgressType() {
        return DfuSettings.getInstance().getProgressType();
    }

    public int getUploadType() {
        return DfuSettings.getInstance().getDfuType();
    }
}
