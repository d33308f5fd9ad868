package com.realsil.ota.function;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.realsil.ota.R;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.support.device.DeviceInfoDialogFragment;
import com.realsil.sdk.dfu.support.image.BinInfoDialogFragment;

import java.util.List;

import unnamed.BinInfo;
import unnamed.DfuAdapter;
import unnamed.DfuHelperImpl;
import unnamed.Logger;
import unnamed.OtaDeviceInfo;
import unnamed.ScanResult;
import unnamed.ScannerCallback;
import unnamed.WorkMode;

/**
 * The screen logic the Bluetooth OTA screens share: the selected device and its OTA info, the
 * firmware file, the DFU config, the run state, the scanner and file picker results, and the
 * messages that redraw the screen. T is the screen's DFU adapter.
 */
public abstract class BaseBluetoothDfuActivity<T extends DfuAdapter> extends AppCompatActivity {
    public static final int REQUEST_SCAN_DEVICE = 36;
    public static final int REQUEST_ENABLE_BLUETOOTH = 37;
    public static final int REQUEST_SELECT_FILE = 38;
    /** The run state bit that marks an OTA in progress. */
    private static final int STATE_BUSY = 0x400;
    private static final long CONNECT_TIMEOUT_MS = 30000;

    protected T mDfuAdapter;
    protected String toolbarTitle;
    protected String toolbarSubtitle;
    /** The connected device's OTA info; null while no device info has been read. */
    protected OtaDeviceInfo mOtaDeviceInfo;
    /** The loaded firmware file; null while none is loaded. */
    protected BinInfo dfuFile;
    protected String filePath;
    protected BluetoothDevice selectedDevice;
    /** The last DFU progress state the adapter reported. */
    protected int mDfuState;
    /** The run state: busy (0x400) while an OTA runs, else the last result (2048 failed, 2049/2051 done). */
    protected int state;
    protected DfuConfig dfuConfig = new DfuConfig();
    /** Starts the next run once the device is back, after a run that asked to continue. */
    private boolean continueAfterConnect;
    /** A lost link is being looked for (autoReconnect ran); cleared once the device is back. */
    private boolean reconnecting;
    private ProgressDialog progressDialog;

    /** Reconnects to the selected device when a scan sees it again while it is not connected. */
    protected final ScannerCallback scannerCallback = new ScannerCallback() {
        @Override
        public void onNewDevice(ScanResult result) {
            BluetoothDevice device = result.getDevice();
            if (device != null && selectedDevice != null && device.getAddress().equals(selectedDevice.getAddress())
                    && mOtaDeviceInfo == null && !isOtaProcessing()) {
                connectDevice(device, false);
            }
        }
    };

    private final Runnable connectTimeout = () -> {
        cancelProgressBar();
        showStatus(getString(R.string.rtk_toast_operation_failed));
    };

    /** Message 1 shows the connecting progress; 2 redraws; 3 redraws after a connection change. */
    protected final Handler mProcessState = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showProgressBar(getString(R.string.rtk_dfu_connecting));
                    refreshStatus();
                    break;
                case 2:
                    refreshStatus();
                    break;
                case 3:
                    refreshStatus();
                    onStateUpdate(mDfuState);
                    if (mOtaDeviceInfo != null) {
                        reconnecting = false;
                    } else if (selectedDevice != null && !isOtaProcessing() && !reconnecting) {
                        // the link is gone: look for the device once, the scanner reconnects
                        reconnecting = true;
                        autoReconnect();
                    }
                    if (continueAfterConnect && mOtaDeviceInfo != null) {
                        continueAfterConnect = false;
                        if (dfuFile != null) {
                            startOtaProcess();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarTitle = getIntent().getStringExtra("title");
        toolbarSubtitle = getIntent().getStringExtra("subTitle");
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStatus();
    }

    @Override
    protected void onDestroy() {
        cancelProgressBar();
        mProcessState.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public T getDfuAdapter() {
        return mDfuAdapter;
    }

    /** The DFU type this screen runs (0 when the screen names none). */
    public int getDfuType() {
        return 0;
    }

    public DfuConfig getDfuConfig() {
        return dfuConfig;
    }

    public boolean isOtaProcessing() {
        return (state & STATE_BUSY) == STATE_BUSY;
    }

    /** Posts message {@code what} to the screen's handler. */
    public void changeProcessState(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    protected void showProgressBar(String message) {
        cancelProgressBar();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
        mProcessState.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
    }

    public void cancelProgressBar() {
        mProcessState.removeCallbacks(connectTimeout);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** Ends the run with a result: 2048 failed, 2049 done and continuing, 2051 done. */
    public void notifyOtaResult(int result) {
        Logger.i(String.format("result: 0x%04X", result));
        state = result;
        changeProcessState(mProcessState, 2);
    }

    /**
     * Back to idle: after a run (keepDevice true) the device stays selected; before picking a new
     * device (false) the device and its info are dropped.
     */
    public void resetDfu(boolean keepDevice) {
        cancelProgressBar();
        continueAfterConnect = false;
        reconnecting = false;
        state = 0;
        mDfuState = 0;
        if (!keepDevice) {
            mOtaDeviceInfo = null;
            selectedDevice = null;
        }
        refreshStatus();
    }

    /** After a finished run: connects to the device again and starts the next run once it is back. */
    public void continueOta() {
        state = 0;
        if (selectedDevice != null) {
            continueAfterConnect = true;
            connectDevice(selectedDevice, false);
        }
    }

    /** The target waits for the new image to be activated (state 523). */
    public void onWaitActiveImage() {
        Logger.i("waiting for the image to be activated");
    }

    /** Upload: with a device and a loaded file, fills the config and starts the run. */
    public void startOtaProcess() {
        if (selectedDevice == null) {
            showStatus(getString(R.string.rtk_toast_no_device));
            return;
        }
        if (dfuFile == null) {
            showStatus(getString(R.string.rtk_dfu_no_file_selected));
            return;
        }
        applyConfig();
        getDfuAdapter().setDfuConfig(getDfuConfig());
        state = STATE_BUSY;
        mDfuState = 0;
        refreshStatus();
        onDfuStart();
    }

    /** Starts the adapter's OTA procedure with the config. */
    protected void onDfuStart() {
        if (!getDfuAdapter().startOtaProcedure(getDfuConfig())) {
            notifyOtaResult(2048);
        }
    }

    /** Fills the DFU config from the settings before a run; screens add their own values. */
    protected void applyConfig() {
        if (selectedDevice != null) {
            getDfuConfig().setAddress(selectedDevice.getAddress());
        }
    }

    protected void initConfig() {
        applyConfig();
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void requestEnableBluetooth() {
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
    }

    /** Bluetooth is on: connects to the device the screen was given, if any. */
    public void initBluetooth() {
        if (selectedDevice != null && !isOtaProcessing()) {
            connectDevice(selectedDevice, false);
        }
    }

    /** Connects to the device; the screens connect through their adapter. */
    public void connectDevice(BluetoothDevice device, boolean fromScan) {
        selectedDevice = device;
        refreshStatus();
    }

    /** Looks for the selected device again; screens with a scanner scan for it. */
    public void autoReconnect() {
    }

    /** Redraws the screen from the current state. */
    public void refreshStatus() {
    }

    /** Called after a connection change has been drawn, with the last DFU state. */
    public void onStateUpdate(int state) {
    }

    /** Opens the system's file picker for a firmware file. */
    public void selectFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.rtk_dfu_select_file)),
                REQUEST_SELECT_FILE);
    }

    /** Shows the loaded file's info; its "disconnect" item drops the file. */
    public void showBinInfo() {
        if (dfuFile == null) {
            return;
        }
        BinInfoDialogFragment fragment = BinInfoDialogFragment.createInstance(null, dfuFile);
        fragment.setListener(this::clearFilePath);
        fragment.show(getSupportFragmentManager(), "BinInfoDialogFragment");
    }

    /** Drops the file, so the file row asks for a new one. */
    public void clearFilePath() {
        filePath = null;
        dfuFile = null;
        refreshStatus();
    }

    /** Loads the file again from its path. */
    public void reloadFile() {
        dfuFile = null;
        refreshStatus();
    }

    /** Shows the connected device's OTA info; its "disconnect" item drops the link. */
    public void showDeviceInfo() {
        if (selectedDevice == null || mOtaDeviceInfo == null) {
            return;
        }
        DeviceInfoDialogFragment fragment =
                DeviceInfoDialogFragment.createFromBluetooth(null, selectedDevice, mOtaDeviceInfo);
        fragment.setListener(this::disconnectDevice);
        fragment.show(getSupportFragmentManager(), "DeviceInfoDialogFragment");
    }

    /** Drops the link and the device. */
    public void disconnectDevice() {
        getDfuAdapter().disconnect();
        mOtaDeviceInfo = null;
        selectedDevice = null;
        resetDfu(false);
    }

    /** Lets the user pick one of the work modes the device offers. */
    public void selectWorkMode(boolean reSelect) {
        if (mOtaDeviceInfo == null) {
            return;
        }
        final List<WorkMode> modes = mOtaDeviceInfo.getWorkModes();
        if (modes.isEmpty()) {
            return;
        }
        if (modes.size() == 1 || !reSelect) {
            onWorkModeChanged(modes.get(0).getValue());
            return;
        }
        String[] names = new String[modes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(DfuHelperImpl.getWorkModeNameResId(modes.get(i).getValue()));
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.rtk_dfu_select_work_mode)
                .setItems(names, (dialog, which) -> onWorkModeChanged(modes.get(which).getValue()))
                .show();
    }

    /** Sets the run's work mode and redraws the screen with it. */
    public void onWorkModeChanged(int mode) {
        getDfuConfig().setWorkMode(mode);
        refreshStatus();
    }

    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showStatus(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == Activity.RESULT_OK) {
                initBluetooth();
            }
        } else if (requestCode == REQUEST_SCAN_DEVICE) {
            BluetoothDevice device = resultCode == Activity.RESULT_OK && data != null
                    ? data.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) : null;
            if (device != null) {
                connectDevice(device, true);
            }
        } else if (requestCode == REQUEST_SELECT_FILE) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                String path = BaseDfuActivity.copyToCache(this, data.getData());
                if (path != null) {
                    filePath = path;
                    dfuFile = null;
                }
            }
            refreshStatus();
        }
    }
}
