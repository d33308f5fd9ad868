/*
 * Stand-in for the vendor OTA SDK's BR/EDR (headset) DFU adapter (the SDK is not served):
 * DfuAdapter over SPP to the stand-in BR/EDR target at the connected address.
 */
package unnamed;

import android.content.Context;

public class BluetoothDfuAdapter extends DfuAdapter {
    protected BluetoothDfuAdapter(Context context) {
        super(context, OtaTarget.TRANSPORT_SPP);
    }

    /** A new adapter for the calling screen (each screen closes its own). */
    public static BluetoothDfuAdapter getInstance(Context context) {
        return new BluetoothDfuAdapter(context);
    }

    public void registerCallback(DfuCallback callback) {
        addCallback(callback);
    }

    public boolean connectDevice(ConnectParams params) {
        return connect(params);
    }

    public void destroy() {
        close();
    }
}
