/*
 * Stand-in for the vendor OTA SDK's BR/EDR device scanner screen (the SDK is not served): the
 * scanner screen (ScannerActivity) listing bonded devices and those the platform's discovery
 * finds (BrEdrScannerPresenter); returns the one tapped in BluetoothDevice.EXTRA_DEVICE.
 */
package com.realsil.sdk.support.scanner;

import com.realsil.sdk.core.bluetooth.scanner.BrEdrScannerPresenter;
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams;

import unnamed.BleScanner;
import unnamed.ScannerCallback;

public class LegacyScannerActivity extends ScannerActivity {

    @Override
    protected BleScanner createScanner(ScannerParams params, ScannerCallback callback) {
        return new BrEdrScannerPresenter(this, params, callback);
    }
}
