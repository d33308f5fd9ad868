/*
 * Stand-in for the vendor OTA SDK's LE (GATT) DFU adapter (the SDK is not served): DfuAdapter
 * over GATT to the stand-in GATT target at the connected address.
 */
package unnamed;

import android.content.Context;

public class OtaDfuAdapter extends DfuAdapter {
    protected OtaDfuAdapter(Context context) {
        super(context, OtaTarget.TRANSPORT_GATT);
    }

    /** A new adapter for the calling screen (each screen closes its own). */
    public static OtaDfuAdapter getInstance(Context context) {
        return new OtaDfuAdapter(context);
    }

    public static OtaDfuAdapter create(Context context) {
        return new OtaDfuAdapter(context);
    }

    public void setDfuCallback(DfuCallback callback) {
        addCallback(callback);
    }

    public void setListener(DfuCallback callback) {
        addCallback(callback);
    }

    public void clear() {
        disconnect();
    }
}
