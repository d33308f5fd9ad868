/*
 * Stand-in for the vendor OTA SDK's HID DFU adapter (the SDK is not served): DfuAdapter over LE
 * HID to the stand-in HID target at the connected address; the session is the target's info.
 */
package unnamed;

import android.content.Context;

public class HidDfuAdapter extends DfuAdapter {

    protected HidDfuAdapter(Context context) {
        super(context, OtaTarget.TRANSPORT_HID);
    }

    public static HidDfuAdapter create(Context context) {
        return new HidDfuAdapter(context);
    }

    public void addListener(DfuCallback callback) {
        addCallback(callback);
    }

    /** Info of the connected device, or null. */
    public OtaDeviceInfo currentSession() {
        return getOtaDeviceInfo();
    }

    /** Drops the link (before picking another device). */
    public void reset() {
        disconnect();
    }

    public void stop() {
        abort();
    }

    public void release() {
        close();
    }
}
