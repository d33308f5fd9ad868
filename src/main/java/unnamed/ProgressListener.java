/*
 * Forwards the dialog's disconnect request to the controller of the given USB DFU activity, and
 * holds a reference to that activity for as long as the listener lives.
 */
package unnamed;

import com.realsil.ota.function.BaseUsbGattDfuActivity;

/** What the USB connection dialog asks of its screen: dropping the connection. */
public class ProgressListener {
    private final BaseUsbGattDfuActivity<?> activity;

    public ProgressListener(BaseUsbGattDfuActivity<?> activity) {
        this.activity = activity;
    }

    public void onDisconnect() {
        activity.getController().disconnect();
    }
}
