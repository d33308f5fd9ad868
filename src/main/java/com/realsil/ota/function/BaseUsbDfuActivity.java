/*
 * Runs a device firmware update (DFU) over USB: the user picks a device in a dialog, USB
 * permission is obtained through a broadcast if needed, and a subclass-supplied DfuController is
 * started with a config filled from OtaSettings. Control flows showDeviceDialog, then the
 * permission broadcast when permission is missing, then connectUsbDevice, then startDfu. The int
 * state field is shared by all steps; its 0x400 bit marks a run in progress, which blocks Back and
 * Settings, and every setState posts what 2 to the subclass handler. initUsb must run before the
 * device dialog is used, because only initUsb assigns usbManager.
 */
package com.realsil.ota.function;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.realsil.ota.R;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.support.settings.SettingsActivity;
import com.realsil.sdk.support.usb.UsbDevicesDialogFragment;

import java.util.Locale;

import unnamed.ConnectionHelper;
import unnamed.DfuController;
import unnamed.DfuManager;
import unnamed.DfuStateListener;
import unnamed.Logger;
import unnamed.OtaSettings;
import unnamed.WorkMode;

public abstract class BaseUsbDfuActivity extends BaseDfuActivity implements DfuStateListener {
    /**
     * Assigned only in initUsb; the device dialog callback calls hasPermission on it, so initUsb
     * has to run before showDeviceDialog.
     */
    private UsbManager usbManager;

    protected int mode;
    protected ConnectionHelper usbHelper;
    protected UsbDevice usbDevice;
    /**
     * Bit field read by isBusyState, where bit 0x400 means busy; change it through setState so the
     * handler is told to refresh.
     */
    protected int state = 0;

    protected DfuController dfuController;

    @Override
    protected DfuConfig getDfuConfig() {
        // Built once and reused, so settings from onCreate, applyDefaults and startDfu all land on
        // the same inherited dfuConfig object; H0(5) and h0(true) are applied only at creation.
        if (dfuConfig == null) {
            dfuConfig = new DfuConfig();
            dfuConfig.H0(5);
            dfuConfig.h0(true);
        }
        return dfuConfig;
    }

    /**
     * Writes the int straight into the config's work mode; applyDefaults passes WorkMode.DIRECT
     * here.
     */
    public void setConfigValue(final int i) {
        getDfuConfig().setWorkMode(i);
    }

    public void connectUsbDevice(UsbDevice device) {
        int ii;
        UsbInterface intf;
        UsbEndpoint endPoint;
        // Only logs each interface and the type and direction of its endpoints; nothing here
        // rejects a device.
        for (ii = 0; ii < device.getInterfaceCount(); ii++) {
            intf = device.getInterface(ii);
            Logger.v(intf.toString());

            for (int jj = 0; jj < intf.getEndpointCount(); jj++) {
                endPoint = intf.getEndpoint(jj);
                Logger.i(String.format(Locale.US, "type=%d, direction=%d", endPoint.getType(),
                        endPoint.getDirection()));
            }
        }
        // Reached both when permission is already held and from the grant broadcast; startDfu
        // needs usbDevice to be non-null.
        usbDevice = device;
        sendMessage(getMessageHandler(), 1);
        getDfuController().setDeviceName(usbDevice.getDeviceName());
    }

    public int getRequestCode() {
        return 3;
    }

    public void initUsb() {
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        Logger.i("initialize");
        getDfuController();
    }

    @Override
    public void onBackPressed() {
        if (isBusyState()) {
            onBusyBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles the answer to requestPermission from showDeviceDialog: a grant that carries a device
     * connects it, a denial shows a message, and a grant without a device does nothing.
     */
    private final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.realsil.quality.usb.USB_PERMISSION".equals(action)) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            Logger.d("permission granted for device " + device);
                            connectUsbDevice(device);
                        }
                    } else {
                        Logger.w("permission denied for device " + device);
                        showMessage("permission denied for device " + device);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen reads the config field before a device is picked (a file loaded first).
        getDfuConfig();

        // Registered as not exported; on Android S and later the permission intent names this
        // package, so the broadcast can still reach this receiver.
        final IntentFilter filter = new IntentFilter("com.realsil.quality.usb.USB_PERMISSION");
        registerReceiver(permissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dfu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The DfuManager singleton is released before the receiver is removed; an unregister
        // failure is only logged, so onDestroy still completes.
        DfuManager.getInstance().release();
        try {
            unregisterReceiver(permissionReceiver);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            if (isBusyState()) {
                onBusySettingsSelected();
            } else {
                SettingsActivity.start(this, getRequestCode());
            }
        }
        // Returns true for every item, not just settings.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public abstract DfuController getDfuController();

    /*========================    state machine     =========================*/
    public boolean isBusyState() {
        // Example: state 1024 gives 0x400, so busy; state 2050 (0x802) gives 0, so idle.
        return (state & 0x400) == 1024;
    }

    protected void setState(int mstate) {
        Logger.i(String.format(Locale.US, "mstate= 0x%04X >> 0x%04X", state, mstate));
        // What 2 lets the subclass handler redraw for the new state.
        state = mstate;
        sendMessage(getMessageHandler(), 2);
    }

    protected void showDeviceDialog() {
        // The controller is reset before a new device can be picked.
        getDfuController().reset();

        Bundle args = new Bundle();
        args.putInt("vendorId", 3034);
        args.putInt("productId", 34675);
        DialogFragment dialogFragment = UsbDevicesDialogFragment.newInstance(args, new UsbDevicesDialogFragment.OnUsbDeviceSelectedListener() {
            @Override
            public void onUsbDeviceSelected(UsbDevice device) {
                // The address is set from the device name before the permission check, so the
                // config already names the device while permission is still pending.
                getDfuConfig().setAddress(device.getDeviceName());
                if (!usbManager.hasPermission(device)) {
                    Logger.d("no permission, start to request permission");
                    // Cleared so startDfu refuses to run until the grant broadcast calls
                    // connectUsbDevice.
                    usbDevice = null;
                    PendingIntent pi;

                    // From Android S a PendingIntent needs explicit mutability; FLAG_MUTABLE lets
                    // the system add the device and grant extras that permissionReceiver reads.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pi = PendingIntent.getBroadcast(BaseUsbDfuActivity.this, 0,
                                new Intent("com.realsil.quality.usb.USB_PERMISSION").setPackage(getPackageName()),
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    } else {
                        pi = PendingIntent.getBroadcast(BaseUsbDfuActivity.this, 0,
                                new Intent("com.realsil.quality.usb.USB_PERMISSION"), 0);
                    }

                    usbManager.requestPermission(device, pi);
                } else {
                    connectUsbDevice(device);
                }
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        dialogFragment.show(ft, "UsbDevicesDialogFragment");
    }
    /*========================          end           =========================*/

    public abstract Handler getMessageHandler();

    protected void applyDefaults(boolean force) {
        // The force flag is not read; the value is always the direct work mode.
        setConfigValue(WorkMode.DIRECT);
    }

    protected void onPrepared() {
    }

    public void startDfu() {
        if (usbDevice == null) {
            showToast(R.string.rtk_toast_no_device);
            return;
        }
        // Any job still running in the DfuManager singleton is cancelled before a new one is
        // prepared.
        DfuManager.getInstance().cancel();

        prepareForDfu();

        // The busy bit is set before the controller starts; if start returns false, 2050 clears
        // bit 0x400 so Back and Settings work again.
        setState(1024);
        /* fill params*/
        getDfuConfig().setAddress(usbDevice.getDeviceName());
        // protocol
        getDfuConfig().i0(OtaSettings.settings.get().getProtocol());
        // block size
        getDfuConfig().C0(OtaSettings.settings.get().getBlockSize());
        // packet size
        getDfuConfig().j0(OtaSettings.settings.get().getPacketSize());
        // retry time
        getDfuConfig().N0(OtaSettings.settings.get().getRetryCount());
        // retry delay time
        getDfuConfig().O0(OtaSettings.settings.get().getRetryDelay());
        // timeout
        getDfuConfig().y0(OtaSettings.settings.get().getTimeout());
        // priority
        getDfuConfig().L0(OtaSettings.settings.get().getPriority());
        // app flag
        getDfuConfig().M0(OtaSettings.settings.get().getAppFlag());
        //verify
        getDfuConfig().D0(OtaSettings.settings.get().isVerify());
        // fill the work mode
        getDfuConfig().setWorkMode(WorkMode.DIRECT);
        getDfuConfig().u0(OtaSettings.settings.get().getOtaChannel());
        getDfuConfig().v0(OtaSettings.settings.get().getSkipVersion());

        // A false return from start shows a toast and leaves the busy state.
        if (!getDfuController().start(getDfuConfig())) {
            showToast(R.string.rtk_toast_operation_failed);
            setState(2050);
        }
    }
}
