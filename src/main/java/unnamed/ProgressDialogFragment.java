/*
 * Builds a dialog that shows the given USB device and its connection helper as text, and hands
 * Disconnect to a ProgressListener. newInstance stores the device and helper in fields through
 * update rather than in the arguments Bundle, and onCreateDialog reads them only when the dialog
 * is built. So update and setListener must run before the dialog is shown.
 */
package unnamed;

import android.app.Dialog;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.realsil.ota.R;

/** Shows the USB device and its connection; "Disconnect" drops the connection. */
public class ProgressDialogFragment extends DialogFragment {
    private UsbDevice usbDevice;
    private ConnectionHelper connectionHelper;
    private ProgressListener listener;

    public static ProgressDialogFragment newInstance(Bundle args, UsbDevice usbDevice, ConnectionHelper connectionHelper) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        fragment.update(usbDevice, connectionHelper);
        return fragment;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void update(UsbDevice usbDevice, ConnectionHelper connectionHelper) {
        this.usbDevice = usbDevice;
        this.connectionHelper = connectionHelper;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With a device, the message is the product name, the device name and then the helper's
        // text, each on its own line; the helper line is left out when the helper is null.
        String text = usbDevice == null ? getString(R.string.rtk_toast_no_device)
                : usbDevice.getProductName() + "\n" + usbDevice.getDeviceName()
                + (connectionHelper == null ? "" : "\n" + connectionHelper);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.rtk_dfu_title_device_info)
                .setMessage(text)
                .setPositiveButton(R.string.rtk_dfu_support_disconnect, (dialog, which) -> {
                    // Without a listener, Disconnect only closes the dialog.
                    if (listener != null) {
                        listener.onDisconnect();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
