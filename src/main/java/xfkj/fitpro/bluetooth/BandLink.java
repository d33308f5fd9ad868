/*
 * Holds the one band the app talks to. connect checks the address and the adapter, empties the
 * command queue, stores the device, sets the write characteristic and connectState 1 in AppState,
 * then posts a ConnectionEvent. disconnect clears the same state and posts the matching event.
 * CommandPool sends frames out through write, and receive passes only answers from the stored band
 * on to the event bus.
 */
package xfkj.fitpro.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

import unnamed.AppState;
import unnamed.BandDevice;
import unnamed.ConnectionEvent;
import unnamed.DeviceManager;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;

/**
 * The link to the band: connects to the band at a Bluetooth address, writes frames to it and
 * follows the connection in AppState.
 */
public class BandLink {
    static final UUID WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static BandDevice band;

    /** Connects to the band at this address; false when no band answers there. */
    public static boolean connect(String address) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) return false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) return false;
        BandDevice device = BandDevice.at(adapter.getRemoteDevice(address).getAddress());
        if (device == null) return false;
        // Frames still queued for an earlier band are dropped before the new band is stored, so
        // none of them reach the new device.
        CommandPool.clear();
        band = device;
        DeviceManager.setDeviceId(address);
        AppState.instance.setWriteCharacteristic(new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // isConnected needs both a stored band and connectState 1, so this is set only after band
        // above.
        AppState.connectState = 1;
        EventBus.getDefault().post(new ConnectionEvent(address.hashCode(), true));
        return true;
    }

    public static void disconnect() {
        // With no band stored, disconnect does nothing and posts no event.
        if (band == null) return;
        String address = band.getAddress();
        band = null;
        AppState.connectState = 0;
        AppState.instance.setWriteCharacteristic(null);
        CommandPool.clear();
        EventBus.getDefault().post(new ConnectionEvent(address.hashCode(), false));
    }

    public static boolean isConnected() {
        return band != null && AppState.connectState == 1;
    }

    /**
     * An answer of the band: dial info is stored, then every answer goes on the event bus.
     */
    public static void receive(BandDevice from, Object answer) {
        // Compared by reference: answers from any other device, or any answer after disconnect,
        // are ignored.
        if (from != band) return;
        if (answer instanceof ClockDialInfoBody) {
            DBHelper.saveClockDialInfo((ClockDialInfoBody) answer);
        }
        EventBus.getDefault().post(answer);
    }

    static void write(byte[] frame) {
        if (band != null) band.write(frame);
    }
}
