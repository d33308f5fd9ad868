/*
 * Stand-in for the vendor OTA SDK's USB connection (the SDK is not served): the link DfuHelper
 * holds to a target through a USB device (the USB device name, and the target address when a
 * dongle bridges to a Bluetooth target).
 */
package unnamed;

public class ConnectionHelper {
    private final String usbDeviceName;
    private final String address;
    private final OtaDeviceInfo deviceInfo;

    ConnectionHelper(String usbDeviceName, String address, OtaDeviceInfo deviceInfo) {
        this.usbDeviceName = usbDeviceName;
        this.address = address;
        this.deviceInfo = deviceInfo;
    }

    public String getUsbDeviceName() {
        return usbDeviceName;
    }

    public String getAddress() {
        return address;
    }

    public OtaDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public String toString() {
        return usbDeviceName + (address == null ? "" : " -> " + address);
    }
}
