/*
 * Stand-in for the vendor OTA SDK's LE scanner (the SDK is not served): scans with the platform's
 * BluetoothLeScanner for the params' duration and reports each device once (devices without a
 * name are left out while the params' filter is on) to its ScannerCallback, on the main thread.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.realsil.sdk.core.bluetooth.scanner.ScannerParams;

import java.util.ArrayList;
import java.util.List;

public class BleScanner {
    protected final Context context;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ScanResult> results = new ArrayList<>();
    private final Runnable timeout = this::stopScan;
    private ScannerParams params;
    private ScannerCallback callback;
    private boolean scanning;

    private final ScanCallback leCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
            handler.post(() -> report(result.getDevice(), name, result.getRssi()));
        }

        @Override
        public void onBatchScanResults(List<android.bluetooth.le.ScanResult> batch) {
            for (android.bluetooth.le.ScanResult result : batch) {
                onScanResult(0, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            handler.post(BleScanner.this::stopScan);
        }
    };

    public BleScanner(Context context, ScannerParams params, ScannerCallback callback) {
        this.context = context;
        this.params = params;
        this.callback = callback;
    }

    public void setScannerParams(ScannerParams params) {
        this.params = params;
    }

    public void updateParams(ScannerParams params) {
        setScannerParams(params);
    }

    /** Starts a new scan (the list starts empty); false when the platform cannot scan. */
    public boolean startScan() {
        if (scanning) {
            return true;
        }
        results.clear();
        scanning = true;
        if (!startPlatformScan()) {
            scanning = false;
            stopPlatformScan();
            if (callback != null) {
                callback.onScanStateChanged(false);
            }
            return false;
        }
        if (callback != null) {
            callback.onScanStateChanged(true);
        }
        handler.postDelayed(timeout, params.getScanDuration());
        return true;
    }

    public boolean start() {
        return startScan();
    }

    public void stopScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        handler.removeCallbacks(timeout);
        stopPlatformScan();
        if (callback != null) {
            callback.onScanStateChanged(false);
        }
    }

    public void stop() {
        stopScan();
    }

    public void destroy() {
        stopScan();
        callback = null;
    }

    public void release() {
        destroy();
    }

    public boolean isScanning() {
        return scanning;
    }

    /** The devices found by the current (or last) scan. */
    public List<ScanResult> getScannedDevices() {
        return new ArrayList<>(results);
    }

    public List<ScanResult> getScanResults() {
        return getScannedDevices();
    }

    protected boolean startPlatformScan() {
        BluetoothLeScanner scanner = leScanner();
        if (scanner == null) {
            return false;
        }
        scanner.startScan(leCallback);
        return true;
    }

    protected void stopPlatformScan() {
        BluetoothLeScanner scanner = leScanner();
        if (scanner != null) {
            scanner.stopScan(leCallback);
        }
    }

    private BluetoothLeScanner leScanner() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null || manager.getAdapter() == null ? null : manager.getAdapter().getBluetoothLeScanner();
    }

    /** A device seen by the platform scan: kept and reported once per scan. */
    protected void report(BluetoothDevice device, String name, int rssi) {
        if (!scanning || device == null) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            name = device.getName();
        }
        if (params.isFilterEnabled() && TextUtils.isEmpty(name)) {
            return;
        }
        for (ScanResult known : results) {
            if (known.getDevice().getAddress().equals(device.getAddress())) {
                return;
            }
        }
        ScanResult result = new ScanResult(device, name, rssi);
        results.add(result);
        if (ScanResult.debugEnabled) {
            Log.d("BleScanner", "found " + result);
        }
        if (callback != null) {
            callback.onNewDevice(result);
        }
    }
}
