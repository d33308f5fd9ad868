/*
 * Runs a firmware update over a USB-attached bridge by using a GATT-style controller supplied by
 * the subclass as T. After permission is granted (permissionReceiver to onDeviceGranted), the
 * controller is asked to connect with ConnectParams built from OtaSettings. startWithSelection
 * then picks a content-type mask, from the file or from a dialog, and startDfu fills the shared
 * DfuConfig and starts the controller. selectWorkMode sets the config's work mode, either directly
 * or from a picker. The state field's 0x400 bit marks a run in progress, and setState and resetDfu
 * post what 2 so messageHandler refreshes the screen. initUsb must run before
 * requestUsbPermission, because it assigns usbManager and registers the receiver.
 */
package com.realsil.ota.function;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.realsil.ota.R;
import com.realsil.sdk.dfu.support.settings.SettingsActivity;
import com.realsil.sdk.dfu.support.ui.SelectFileContentTypeFragment;
import com.realsil.sdk.dfu.support.ui.SelectWorkmodeFragment;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import unnamed.AppSettings;
import unnamed.ConnectParams;
import unnamed.ConnectionHelper;
import unnamed.ContentType;
import unnamed.DfuHelper;
import unnamed.DfuManager;
import unnamed.DfuSettings;
import unnamed.Logger;
import unnamed.OtaSettings;
import unnamed.ProgressDialogFragment;
import unnamed.ProgressListener;
import unnamed.StringUtils;
import unnamed.WorkMode;

public abstract class BaseUsbGattDfuActivity<T extends DfuHelper> extends BaseDfuActivity {
    protected T gattHelper;
    protected ConnectionHelper connectionHelper;
    protected UsbManager usbManager;

    protected int workMode;
    protected UsbDevice usbDevice;
    /**
     * Bit field where 0x400 means busy; see isBusyState.
     */
    protected int state = 0;

    // synchronization object for subclasses
    protected Object lock = new Object();

    private ProgressDialogFragment progressDialog;
    private SelectFileContentTypeFragment contentTypeFragment;

    /**
     * Run on a new thread from the activate dialog, so setConnected is not called on the UI
     * thread.
     */
    private void startConnection() {
        getController().setConnected(true);
    }

    /**
     * The controller work is started first and the dialog is dismissed right after, without
     * waiting for the thread.
     */
    private void onActivateConfirmed(DialogInterface dialog, int which) {
        new Thread(this::startConnection).start();
        dialog.dismiss();
    }

    private void stopConnection() {
        getController().setConnected(false);
    }

    /**
     * Same as the confirm path, but tells the controller it is disconnected.
     */
    private void onActivateCancelled(DialogInterface dialog, int which) {
        new Thread(this::stopConnection).start();
        dialog.dismiss();
    }

    /**
     * Uses the looper of the thread that builds the activity. What 1 shows a connect progress with
     * a 120 * 1000 = 120000 ms timeout, 2 only refreshes, and 3 drops dfuFile and may ask for a
     * work mode.
     */
    protected final Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (usbDevice != null) {
                        showProgress(getString(R.string.rtkbt_ota_connect_device, usbDevice.getDeviceName()), 120 * 1000);
                    }
                    refresh();
                }
                break;

                case 2: {
                    refresh();
                }
                break;

                case 3: {
                    dfuFile = null;
                    refresh();
                    // A work mode is offered only when idle and once a connection helper exists.
                    if (!isBusyState() && connectionHelper != null) {
                        selectWorkMode(false);
                    }
                }
                break;
            }
            // Called for every what, including values the switch does not handle.
            super.handleMessage(msg);
        }
    };

    protected void showContentTypeDialog(final List<ContentType> contentTypes) {
        // The fragment and its listener are created on the first call only; later calls just swap
        // the list, so the callback from the first call stays in use.
        if (contentTypeFragment == null) {
            contentTypeFragment = SelectFileContentTypeFragment.newInstance(null,
                    contentTypes,
                    new SelectFileContentTypeFragment.OnContentTypeSelectedListener() {
                        @Override
                        public void onContentTypeSelected(int indicator) {
                            // A positive indicator becomes the mask as is; 0 or a negative value
                            // selects all types with -1. Either way the update starts at once.
                            if (indicator > 0) {
                                Logger.i(String.format("indicator: 0x%08X", indicator));
                                // setting the target content type
                                getDfuConfig().setContentTypeMask(indicator);
                            } else {
                                getDfuConfig().setContentTypeMask(-1);
                            }
                            startDfu();
                        }

                        // Cancelling starts nothing and leaves the mask as it was.
                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            contentTypeFragment.setContentTypes(contentTypes);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        contentTypeFragment.show(ft, "SelectFileContentTypeFragment");
    }

    protected void selectWorkMode(final boolean reSelect) {
        // Unless reSelect is true, a non-local setup first asks the controller for the DIRECT
        // mode, and if it is found that mode is applied with no dialog.
        if (!reSelect) {
            WorkMode appWorkMode = null;
            if (!DfuSettings.getInstance().isLocalMode()) {
                appWorkMode = getController().findWorkMode(WorkMode.DIRECT);
            }
            if (appWorkMode != null) {
                applyWorkMode(appWorkMode.getValue());
                return;
            }
        }
        final List<WorkMode> workModes = getController()
                .getWorkModes();

        // A null or empty list applies 0, one mode is applied directly, and several open a picker.
        // Example: for modes [A, B], picking B applies B, while cancelling applies A.
        if (workModes != null && workModes.size() > 0) {
            final WorkMode defaultWM = workModes.get(0);
            if (workModes.size() == 1) {
                applyWorkMode(defaultWM.getValue());
            } else {
                SelectWorkmodeFragment.OnWorkModeSelectedListener callback = new SelectWorkmodeFragment.OnWorkModeSelectedListener() {
                    @Override
                    public void onWorkModeSelected(WorkMode v) {
                        applyWorkMode(v.getValue());
                    }

                    @Override
                    public void onCancel() {
                        applyWorkMode(defaultWM.getValue());
                    }
                };
                try {
                    DialogFragment fragment = SelectWorkmodeFragment.newInstance(null,
                            workModes,
                            callback);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    fragment.show(ft, "SelectWorkmodeFragment");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(e.toString());
                    applyWorkMode(defaultWM.getValue());
                }
            }
        } else {
            // set default value
            applyWorkMode(0);
        }
    }

    protected void showProgressDialog() {
        try {
            // Created once with the current device and helper; later calls pass the current values
            // to update before the dialog is shown again.
            if (progressDialog == null) {
                progressDialog = ProgressDialogFragment.newInstance(null,
                        usbDevice, connectionHelper);
                progressDialog.setListener(new ProgressListener(this));
            } else {
                progressDialog.update(usbDevice, connectionHelper);
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // Dismissed first so show is not called on a fragment that is already added, which the
            // fragment manager rejects.
            if (progressDialog.isAdded()) {
                progressDialog.dismiss();
            }
            progressDialog.show(ft, "ProgressDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.toString());
        }
    }

    public void initUsb() {
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        // With no USB service the activity is finished, but the lines below still run.
        if (usbManager == null) {
            Logger.check(true, "USB Not Supported !!!");
            finish();
        }

        // This is the only place the receiver is registered; onDestroy catches the error if it
        // never was.
        final IntentFilter filter = new IntentFilter("com.realsil.quality.usb.USB_PERMISSION");
        registerReceiver(permissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        Logger.i("initialize");
    }

    public void startDfu() {
        if (usbDevice == null) {
            showToast(R.string.rtk_toast_no_device);
            return;
        }
        // Cancels any earlier DfuManager job before the config is refilled.
        DfuManager.getInstance().cancel();

        prepareForDfu();

        // Bit 0x400 is set before the controller starts; on failure, 2050 (0x802) clears it again.
        setState(1024);
        /* fill params*/
        getDfuConfig().setAddress(usbDevice.getDeviceName());
        // bearer
        getDfuConfig().setProtocolType(2);
        //gatt service UUID
        if (!TextUtils.isEmpty(OtaSettings.settings.get().getUuidString())) {
            getDfuConfig().setServiceUuid(OtaSettings.settings.get().getUuidString());
        }
        if (!TextUtils.isEmpty(OtaSettings.settings.get().getFilePath())) {
            // The settings' file path string, converted by StringUtils.toBytes, is set as the key,
            // and only when it is non-empty.
            getDfuConfig().setKey(StringUtils.toBytes(OtaSettings.settings.get().getFilePath()));
        }

        //encryption
        getDfuConfig().k0(OtaSettings.settings.get().isSecure());
        getDfuConfig().h0(OtaSettings.settings.get().getVersion());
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
        getDfuConfig().P0(OtaSettings.settings.get().getMaxRetry());
        getDfuConfig().n0(OtaSettings.settings.get().getSkipCount());
        //group control
        getDfuConfig().z0(OtaSettings.settings.get().getGroup());
        getDfuConfig().w0(OtaSettings.settings.get().getFlag());
        // content type
        getDfuConfig().r0(DfuSettings.getInstance().getIndicator());
        getDfuConfig().t0(OtaSettings.settings.get().getCount());
        // Each bit is set or cleared on every run, so a value from an earlier start never carries
        // over. Example: first bank on and second off leaves bit 1 set and bit 2 cleared.
        if (OtaSettings.settings.get().isFirstBank()) {
            getDfuConfig().addFlags(1);
        } else {
            getDfuConfig().clearFlags(1);
        }
        if (OtaSettings.settings.get().isSecondBank()) {
            getDfuConfig().addFlags(2);
        } else {
            getDfuConfig().clearFlags(2);
        }

        // Extra flag bit 1 follows the auto setting in the same set-or-clear way.
        if (OtaSettings.settings.get().isEnableAuto()) {
            getDfuConfig().addExtraFlags(1);
        } else {
            getDfuConfig().clearExtraFlags(1);
        }
        // Backup mode is 1 when AppSettings is enabled, otherwise 0.
        int mBackupMode = 0;
        if (AppSettings.getInstance().isEnabled()) {
            mBackupMode = 1;
        }
        getDfuConfig().B0(mBackupMode);

        // The last mode from settings is used only when the work mode is 0.
        if (getDfuConfig().getWorkMode() == 0) {
            // fill the work mode
            getDfuConfig().Q0(OtaSettings.settings.get().getLastMode());
        }
        getDfuConfig().u0(OtaSettings.settings.get().getOtaChannel());
        getDfuConfig().v0(OtaSettings.settings.get().getSkipVersion());

        // The controller gets the shared config plus true; a false return shows a toast and leaves
        // the busy state.
        if (!getController().start(getDfuConfig(), true)) {
            showToast(R.string.rtk_toast_operation_failed);
            setState(2050);
        }
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * Only stores the mode; the update itself is started later through startWithSelection or
     * startDfu.
     */
    public void applyWorkMode(int workMode) {
        getDfuConfig().setWorkMode(workMode);
    }

    protected void startWithSelection() {
        // Outside GATT mode no content types are parsed; -1 selects every type.
        if (!DfuSettings.getInstance().isGattMode()) {
            // reset the target content type
            getDfuConfig().setContentTypeMask(-1);
            startDfu();
            return;
        }

        // select the file content type
        List<ContentType> contentTypes = ContentType.parseContentTypes(dfuFile);
        if (contentTypes != null && contentTypes.size() > 0) {
            // One type becomes a single-bit mask, for example id 3 gives 1 << 3 = 0x8; several
            // types open the picker, whose listener starts the update.
            if (contentTypes.size() == 1) {
                ContentType contentType = contentTypes.get(0);
                // set the target content type
                getDfuConfig().setContentTypeMask(1 << contentType.getId());
                startDfu();
            } else {
                showContentTypeDialog(contentTypes);
            }
        } else {
            // reset the target content type
            getDfuConfig().setContentTypeMask(-1);
            startDfu();
        }
    }

    /**
     * Reached from the grant broadcast. The device is stored before the what 1 message, so the
     * handler's progress text can read its name.
     */
    public void onDeviceGranted(UsbDevice device) {
        usbDevice = device;
        sendMessage(messageHandler, 1);

        ConnectParams.Builder builder = new ConnectParams.Builder()
                .setName(usbDevice.getDeviceName())
                .setAddress(OtaSettings.settings.get().getTargetAddress())
                .setProtocol(getDfuConfig().getConnectionMode())
                .setTimeout(OtaSettings.settings.get().getTimeoutMs());
        // UUID.fromString throws IllegalArgumentException for a non-empty string that is not a
        // valid UUID.
        if (!TextUtils.isEmpty(OtaSettings.settings.get().getUuidString())) {
            builder.setServiceUuid(UUID.fromString(OtaSettings.settings.get().getUuidString()));
        }

        getController().connect(builder.build());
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
     * Same flow as requestUsbPermission expects: a grant that carries a device goes to
     * onDeviceGranted, a denial shows a message, and a grant without a device is ignored.
     */
    private final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.realsil.quality.usb.USB_PERMISSION".equals(action)) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            Logger.i("permission granted for device " + device);
                            onDeviceGranted(device);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dfu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An unregister failure is only logged, so releaseResources and the DfuManager release
        // still run.
        try {
            unregisterReceiver(permissionReceiver);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        releaseResources();
        DfuManager.getInstance().release();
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
        // Returns true for every item, not only settings.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public int getRequestCode() {
        // Passed to SettingsActivity.start when Settings is chosen while idle.
        return 19;
    }

    public abstract T getController();

    public boolean isBusyState() {
        // Example: state 1024 gives 0x400, so busy; state 2050 (0x802) gives 0, so idle.
        return (state & 0x400) == 1024;
    }

    protected void setState(int mstate) {
        Logger.i(String.format(Locale.US, "mstate= 0x%04X >> 0x%04X", state, mstate));
        // What 2 makes messageHandler call refresh.
        state = mstate;
        sendMessage(messageHandler, 2);
    }

    public void showActivateDialog() {
        // Not cancelable, so the dialog closes only through Yes or No, and each runs one
        // setConnected call on a background thread.
        new AlertDialog.Builder(this)
                .setMessage(R.string.rtk_dfu_toast_active_image)
                .setPositiveButton(R.string.rtkbt_ota_yes, (dialog, which) -> {
                    onActivateConfirmed(dialog, which);
                })
                .setNegativeButton(R.string.rtkbt_ota_no, (dialog, which) -> {
                    onActivateCancelled(dialog, which);
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Back to idle: after a run (keepDevice true) the device stays; before picking a new device
     * (false) the device and its connection are dropped.
     */
    protected void resetDfu(boolean keepDevice) {
        cancelTimeout();
        if (!keepDevice) {
            usbDevice = null;
            connectionHelper = null;
        }
        // The refresh message goes out after the fields are cleared, so the screen shows the reset
        // values.
        sendMessage(messageHandler, 2);
    }

    protected void requestUsbPermission(UsbDevice device) {
        PendingIntent intent;
        // From Android S the intent names this package so it reaches the not-exported receiver,
        // and FLAG_MUTABLE lets the system add the device and grant extras; request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent across requests.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intent = PendingIntent.getBroadcast(this, 0,
                    new Intent("com.realsil.quality.usb.USB_PERMISSION").setPackage(getPackageName()),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            intent = PendingIntent.getBroadcast(this, 0,
                    new Intent("com.realsil.quality.usb.USB_PERMISSION"), 0);
        }
        // The result arrives later at permissionReceiver, not as a return value; usbManager is set
        // only in initUsb.
        usbManager.requestPermission(device, intent);
    }
}
