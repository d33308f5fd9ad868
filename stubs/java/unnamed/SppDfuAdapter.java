/*
 * Stand-in for the vendor OTA SDK's SPP DFU adapter (the SDK is not served): DfuAdapter over SPP
 * to the stand-in BR/EDR target at the connected address.
 */
package unnamed;

import android.content.Context;

public class SppDfuAdapter extends DfuAdapter {
    private static SppDfuAdapter instance;

    protected SppDfuAdapter(Context context) {
        super(context, OtaTarget.TRANSPORT_SPP);
    }

    public static synchronized SppDfuAdapter getInstance(Context context) {
        if (instance == null || instance.isClosed()) {
            instance = new SppDfuAdapter(context);
        }
        return instance;
    }

    public void destroy() {
        close();
    }
}
