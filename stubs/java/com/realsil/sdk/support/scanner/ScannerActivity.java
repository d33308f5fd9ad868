/*
 * Stand-in for the vendor OTA SDK's LE device scanner screen (the SDK is not served): scans with
 * BleScanner for the "scannerParams" extra's duration, lists each device found (name, address)
 * once, says when none was found, and returns the one tapped: RESULT_OK with the device in
 * BluetoothDevice.EXTRA_DEVICE.
 */
package com.realsil.sdk.support.scanner;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.realsil.ota.R;
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams;

import java.util.ArrayList;
import java.util.List;

import unnamed.BleScanner;
import unnamed.ScanResult;
import unnamed.ScannerCallback;

public class ScannerActivity extends AppCompatActivity {
    private final List<ScanResult> devices = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;
    private TextView statusView;
    private BleScanner scanner;

    private final ScannerCallback callback = new ScannerCallback() {
        @Override
        public void onNewDevice(ScanResult result) {
            devices.add(result);
            listAdapter.add((result.getName() == null ? "" : result.getName()) + "\n" + result.getDevice().getAddress());
            showStatus(true);
        }

        @Override
        public void onScanStateChanged(boolean scanning) {
            showStatus(scanning);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtk_sdk_scanner);
        Toolbar toolbar = findViewById(R.id.rtk_sdk_toolbar);
        toolbar.setTitle(R.string.rtk_sdk_scanner_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        statusView = findViewById(R.id.rtk_sdk_scanner_status);
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.rtk_sdk_scanner_list);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> pick(devices.get(position)));
        findViewById(R.id.rtk_sdk_scanner_scan).setOnClickListener(v -> scan());
        ScannerParams params = getIntent().getParcelableExtra("scannerParams");
        scanner = createScanner(params != null ? params : new ScannerParams(17), callback);
        scan();
    }

    /** The scanner this screen runs; LegacyScannerActivity runs a BR/EDR one. */
    protected BleScanner createScanner(ScannerParams params, ScannerCallback callback) {
        return new BleScanner(this, params, callback);
    }

    private void scan() {
        scanner.stopScan();
        devices.clear();
        listAdapter.clear();
        scanner.startScan();
    }

    private void showStatus(boolean scanning) {
        if (scanning) {
            statusView.setText(devices.isEmpty() ? getString(R.string.rtk_sdk_scanner_scanning)
                    : getString(R.string.rtk_sdk_scanner_found, devices.size()));
        } else {
            statusView.setText(devices.isEmpty() ? getString(R.string.rtk_sdk_scanner_none)
                    : getString(R.string.rtk_sdk_scanner_found, devices.size()));
        }
    }

    private void pick(ScanResult result) {
        scanner.stopScan();
        setResult(Activity.RESULT_OK, new Intent().putExtra(BluetoothDevice.EXTRA_DEVICE, result.getDevice()));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        scanner.destroy();
        super.onDestroy();
    }
}
