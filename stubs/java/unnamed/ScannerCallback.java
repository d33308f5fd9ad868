/*
 * Stand-in for the vendor OTA SDK's scanner callback (the SDK is not served): what BleScanner
 * and BrEdrScannerPresenter report, on the main thread. Open, with empty bodies.
 */
package unnamed;

public class ScannerCallback {

    /** A device seen for the first time in this scan. */
    public void onNewDevice(ScanResult result) {
    }

    /** The scan started (true) or stopped (false: time up, stopped, or it could not start). */
    public void onScanStateChanged(boolean scanning) {
    }
}
