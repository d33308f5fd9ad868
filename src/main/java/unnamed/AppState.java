package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * In-memory state of the running app: the band link, the debug flags and the OTA state.
 */
public class AppState {
    /** 1 = a band is connected. */
    public static int connectState;
    public static boolean debugMode;
    public static boolean ignoreBind;
    public static int otaState;
    public static final AppState instance = new AppState();

    private BluetoothGattCharacteristic writeCharacteristic;

    /** The characteristic frames are written to, or null with no band connected. */
    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return connectState == 1 ? writeCharacteristic : null;
    }

    public void setWriteCharacteristic(BluetoothGattCharacteristic writeCharacteristic) {
        this.writeCharacteristic = writeCharacteristic;
    }
}
