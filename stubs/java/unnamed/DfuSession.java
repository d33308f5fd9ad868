/*
 * Stand-in for the vendor OTA SDK's multi-device session settings (the SDK is not served), read
 * from the keys of DfuSession2 (dfu_continuous_ota, dfu_progress_type, dfu_type).
 */
package unnamed;

public class DfuSession {
    public static DfuSession instance = new DfuSession();

    public boolean isUploadFinished() {
        return DfuSession2.getInstance().isStressTestEnabled();
    }

    public int getProgressType() {
        return DfuSession2.getInstance().getProgressType();
    }

    public int getUploadType() {
        return DfuSession2.getInstance().getDfuType();
    }
}
