package com.realsil.ota.function.mupdate;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.realsil.ota.R;
import com.realsil.ota.function.BaseDfuActivity;
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams;
import com.realsil.sdk.support.scanner.ScannerActivity;
import com.realsil.sdk.support.view.SettingsItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


/**
 * Multi-device upgrade: one firmware file and the devices picked with the BLE scanner; Start
 * upgrades them one after another with MuilGattDfuActivity and shows each outcome
 * (result 17 done, 18 failed).
 */
public class MulpUpdateConfigActivity extends AppCompatActivity {
    private static final int REQUEST_SCAN_DEVICE = 36;
    private static final int REQUEST_SELECT_FILE = 38;
    private static final int REQUEST_UPGRADE = 0x40;

    private final List<BluetoothDevice> devices = new ArrayList<>();
    private final List<Integer> results = new ArrayList<>();
    private String filePath;
    /** The device being upgraded, or -1 while no run goes on. */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtk_activity_mulp_update_config);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setSubtitle(getIntent().getStringExtra("subTitle"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        findViewById(R.id.rtk_mulp_file).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.rtk_dfu_select_file)), REQUEST_SELECT_FILE);
        });
        findViewById(R.id.rtk_mulp_add).setOnClickListener(v -> {
            ScannerParams params = new ScannerParams(17);
            params.setFilterEnabled(false);
            params.setScanDuration(60000L);
            Intent intent = new Intent(this, ScannerActivity.class);
            intent.putExtra("scannerParams", params);
            intent.putExtra("SCAN_FILTER", true);
            startActivityForResult(intent, REQUEST_SCAN_DEVICE);
        });
        findViewById(R.id.rtk_mulp_start).setOnClickListener(v -> {
            if (TextUtils.isEmpty(filePath)) {
                Toast.makeText(this, R.string.rtk_dfu_no_file_selected, Toast.LENGTH_SHORT).show();
            } else if (devices.isEmpty()) {
                Toast.makeText(this, R.string.rtk_toast_no_device, Toast.LENGTH_SHORT).show();
            } else {
                results.clear();
                current = -1;
                upgradeNext();
            }
        });
        refresh();
    }

    /** Starts the upgrade of the next device, or ends the run after the last one. */
    private void upgradeNext() {
        current++;
        if (current >= devices.size()) {
            current = -1;
        } else {
            Intent intent = new Intent(this, MuilGattDfuActivity.class);
            intent.putExtra("title", getString(R.string.text_mulp_upgrade));
            intent.putExtra("subTitle", devices.get(current).getAddress());
            intent.putExtra("path", filePath);
            intent.putExtra("device", devices.get(current));
            startActivityForResult(intent, REQUEST_UPGRADE);
        }
        refresh();
    }

    private void refresh() {
        SettingsItem file = findViewById(R.id.rtk_mulp_file);
        file.setSubTitle(TextUtils.isEmpty(filePath) ? getString(R.string.text_no_file) : new File(filePath).getName());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < devices.size(); i++) {
            String outcome = i < results.size()
                    ? getString(results.get(i) == 17 ? R.string.rtk_mulp_result_done : R.string.rtk_mulp_result_failed)
                    : getString(R.string.rtk_mulp_result_waiting);
            text.append(i > 0 ? "\n" : "").append(devices.get(i).getAddress()).append(": ").append(outcome);
        }
        SettingsItem list = findViewById(R.id.rtk_mulp_devices);
        list.setSubTitle(devices.isEmpty() ? getString(R.string.rtk_toast_no_device) : text);
        findViewById(R.id.rtk_mulp_add).setEnabled(current < 0);
        findViewById(R.id.rtk_mulp_start).setEnabled(current < 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN_DEVICE && resultCode == Activity.RESULT_OK && data != null) {
            BluetoothDevice device = data.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && !devices.contains(device)) {
                devices.add(device);
            }
            refresh();
        } else if (requestCode == REQUEST_SELECT_FILE && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            String path = BaseDfuActivity.copyToCache(this, data.getData());
            if (path != null) {
                filePath = path;
            }
            refresh();
        } else if (requestCode == REQUEST_UPGRADE && current >= 0) {
            results.add(resultCode);
            upgradeNext();
        }
    }
}
