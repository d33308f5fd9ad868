/*
 * Stand-in for the vendor OTA SDK's device info (the SDK is not served): what a stand-in target
 * (OtaTarget) answers on connect: IC type, image versions (OTA header, patch, app, app UI data),
 * bank layout, battery level and the work modes it takes. A snapshot: it does not change when
 * the target does.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Locale;

public class OtaDeviceInfo {
    private final String address;
    private final int transport;
    private final int icType;
    private final int[] versions;
    private final boolean dualBank;
    private final int activeBank;
    private final int bankSize;
    private final int batteryLevel;
    private final int[] workModes;

    OtaDeviceInfo(OtaTarget target) {
        address = target.address;
        transport = target.transport;
        icType = target.icType;
        versions = target.versions.clone();
        dualBank = target.dualBank;
        activeBank = target.activeBank;
        bankSize = target.bankSize;
        batteryLevel = target.batteryLevel;
        workModes = target.workModes.clone();
    }

    public String getAddress() { return address; }

    /** OtaTarget.TRANSPORT_GATT, _SPP, _HID or _USB. */
    public int getTransport() { return transport; }

    public int getIcType() { return icType; }

    /** Version of the image with this id (see DfuFileLoader), 0 when the device has none. */
    public int getVersion(int imageId) {
        return imageId >= 0 && imageId < versions.length ? versions[imageId] : 0;
    }

    public int getOtaHeader() { return getVersion(BinInfo.Image.OTA_HEADER); }

    public int getOtaHeaderImageVersion() { return getOtaHeader(); }

    public int getOtaHeaderType() { return icType; }

    public int getPatchVersion() { return getVersion(BinInfo.Image.PATCH); }

    public int getAppVersion() { return getVersion(BinInfo.Image.APP); }

    public int getAppUiParameterVersion() { return getVersion(BinInfo.Image.APP_UI_DATA); }

    public boolean isDualBank() { return dualBank; }

    public int getActiveBank() { return activeBank; }

    public int getBankSize() { return bankSize; }

    public int getBatteryLevel() { return batteryLevel; }

    /** The work modes the device takes; the first is its default. */
    public ArrayList<WorkMode> getWorkModes() {
        ArrayList<WorkMode> modes = new ArrayList<>();
        for (int mode : workModes) {
            modes.add(new WorkMode(mode));
        }
        return modes;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%s: IC %d, patch v%d, app v%d, UI data v%d, %s bank %d, %d bytes/bank, battery %d%%",
                address, icType, getPatchVersion(), getAppVersion(), getAppUiParameterVersion(),
                dualBank ? "dual, active" : "single,", activeBank, bankSize, batteryLevel);
    }
}
