/*
 * Stand-in for the vendor OTA SDK's USB DFU controller (the SDK is not served): what the plain
 * USB screen asks of its helper (DfuHelper).
 */
package unnamed;

import com.realsil.sdk.dfu.model.DfuConfig;

public interface DfuController {
    /** Connects to the USB target of this USB device name. */
    void setDeviceName(String deviceName);

    boolean start(DfuConfig config);

    /** Drops the link before another device is picked. */
    void reset();

    void stop();
}
