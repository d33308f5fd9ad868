/*
 * Stand-in for the vendor OTA SDK's scan result (the SDK is not served): a device a scanner found,
 * with its name and signal strength. debugEnabled makes the scanners log each result.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

public class ScanResult {
    public static boolean debugEnabled;

    private final BluetoothDevice device;
    private final String name;
    private final int rssi;

    public ScanResult(BluetoothDevice device, String name, int rssi) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public BluetoothDevice device() {
        return device;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        return (name == null ? "" : name) + " " + device.getAddress() + " " + rssi + " dBm";
    }
}
