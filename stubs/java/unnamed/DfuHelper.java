/*
 * Stand-in for the vendor OTA SDK's USB DFU helper (the SDK is not served): DfuAdapter to a
 * stand-in target reached over USB, either the USB target itself (setDeviceName: the attached
 * USB device of that name) or, through a USB dongle, the GATT target at an address
 * (connect: ConnectParams with the dongle's name and the target's address). Its upload waits at
 * state 523 for setConnected(true) (activate) or setConnected(false) when started with
 * start(config, true).
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.realsil.sdk.dfu.model.DfuConfig;

import java.util.ArrayList;
import java.util.List;

public class DfuHelper extends DfuAdapter implements DfuController {
    private static DfuHelper instance;
    private String usbDeviceName;
    private boolean direct;

    protected DfuHelper(Context context) {
        super(context, OtaTarget.TRANSPORT_USB);
    }

    /** A new adapter for the calling screen (each screen closes its own). */
    public static DfuHelper getInstance(Context context) {
        return new DfuHelper(context);
    }

    @Override
    public void setDeviceName(String deviceName) {
        direct = true;
        usbDeviceName = deviceName;
        super.connect(new ConnectParams.Builder().setAddress(deviceName).build());
    }

    @Override
    public boolean connect(ConnectParams params) {
        direct = false;
        usbDeviceName = params == null ? null : params.getName();
        return super.connect(params);
    }

    @Override
    protected OtaTarget findTarget(String address) {
        boolean attached = false;
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager != null && usbDeviceName != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                attached |= usbDeviceName.equals(device.getDeviceName());
            }
        }
        if (!attached) {
            return null;
        }
        // Through the dongle the target at the address is a GATT (LE) target.
        return direct ? OtaTarget.get(address, OtaTarget.TRANSPORT_USB)
                : BluetoothAdapter.checkBluetoothAddress(address) ? OtaTarget.get(address, OtaTarget.TRANSPORT_GATT) : null;
    }

    /** The link to the connected target, or null. */
    public ConnectionHelper getConnection() {
        return target == null ? null : new ConnectionHelper(usbDeviceName, direct ? null : target.address, getOtaDeviceInfo());
    }

    public ConnectionHelper getUsbHelper() {
        return getConnection();
    }

    /** Answer to state 523: activate the received images (true) or drop them (false). */
    public void setConnected(boolean activate) {
        handler.post(() -> activate(activate));
    }

    /** The work modes the connected target takes (an ArrayList), empty when not connected. */
    public List<WorkMode> getWorkModes() {
        OtaDeviceInfo info = getOtaDeviceInfo();
        return info == null ? new ArrayList<>() : info.getWorkModes();
    }

    /** The connected target's work mode of this value, or null when it does not take it. */
    public WorkMode findWorkMode(int value) {
        for (WorkMode mode : getWorkModes()) {
            if (mode.getValue() == value) {
                return mode;
            }
        }
        return null;
    }

    @Override
    public boolean start(DfuConfig config) {
        return start(config, false);
    }

    public void setCallbacks(DfuCallback callbacks) {
        addCallback(callbacks);
    }

    public void addListener(DfuCallback callback) {
        addCallback(callback);
    }

    @Override
    public void reset() {
        disconnect();
    }

    @Override
    public void stop() {
        abort();
    }

    public void release() {
        close();
    }
}
