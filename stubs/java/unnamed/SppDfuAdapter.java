/*
 * Stand-in for the vendor OTA SDK's SPP DFU adapter (the SDK is not served): DfuAdapter over SPP
 * to the stand-in BR/EDR target at the connected address.
 */
package unnamed;

import android.content.Context;

public class SppDfuAdapter extends DfuAdapter {
    protected SppDfuAdapter(Context context) {
        super(context, OtaTarget.TRANSPORT_SPP);
    }

    /** A new adapter for the calling screen (each screen closes its own). */
    public static SppDfuAdapter getInstance(Context context) {
        return new SppDfuAdapter(context);
    }

    public void destroy() {
        close();
    }
}
