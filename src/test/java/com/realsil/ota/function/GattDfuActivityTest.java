/*
 * Drives GattDfuActivity against an OtaTarget reached over GATT at ADDRESS, using Robolectric
 * shadows for the scanner, the file picker and LE scan results. open and openAndConnect bring the
 * screen up from MainActivity and connect it. pickFile chooses an image, advertise plays the
 * target's advertisement into every running scan, and idle advances the main-looper clock so the
 * screen's queued work runs. The tests cover a full upload and reconnect, an IC mismatch and a
 * stopped upload, the file and device info dialogs, and a changed work mode and settings.
 */
package com.realsil.ota.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.realsil.ota.R;
import com.realsil.ota.ui.MainActivity;
import com.realsil.ota.ui.MainActivityTest;
import com.realsil.sdk.dfu.support.device.DeviceInfoDialogFragment;
import com.realsil.sdk.dfu.support.image.BinInfoDialogFragment;
import com.realsil.sdk.support.scanner.ScannerActivity;
import com.realsil.sdk.support.view.SettingsItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import unnamed.OtaDfuAdapter;
import unnamed.OtaTarget;

@RunWith(RobolectricTestRunner.class)
public class GattDfuActivityTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    @After
    public void forgetTargets() throws Exception {
        // the settings holder keeps the preferences of the first test's application; dropped after
        // each test too, so the settings changed here do not reach the next test class
        java.lang.reflect.Field settings = unnamed.OtaSettings.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        // screens left open by earlier tests are never destroyed, so close their shared adapter
        OtaDfuAdapter.getInstance(RuntimeEnvironment.getApplication()).close();
        OtaTarget.clear();
    }

    /**
     * Advances the main looper's clock by ms and runs every task due by then, so the 50 ms and
     * 2000 ms waits below are simulated, not waited out.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String subTitle(Activity activity, int id) {
        // A null subtitle reads as "null".
        return String.valueOf(((SettingsItem) activity.findViewById(id)).getSubTitle());
    }

    private static String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.mMessageView).findViewById(R.id.rtk_sdk_message)).getText().toString();
    }

    /** Opens the GATT function test from the main screen. */
    private static GattDfuActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fabGatt).performClick();
        // Row 1 of the GATT list opens the GATT function test; the intent it starts is used to
        // build the screen.
        MainActivityTest.clickRow(main, 1);
        GattDfuActivity activity = Robolectric.buildActivity(GattDfuActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(activity.getString(R.string.rtk_toast_no_device), subTitle(activity, R.id.mDeviceView));
        return activity;
    }

    /** Opens the GATT function test, picks the target and connects. */
    private GattDfuActivity openAndConnect(OtaTarget target) {
        GattDfuActivity activity = open();

        activity.findViewById(R.id.mDeviceView).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The device row must start ScannerActivity for a result with request code 36.
        assertEquals(36, scan.requestCode);
        // Uses target.address while the check below expects ADDRESS, so every target must be made
        // with ADDRESS.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(target.address);
        shadowOf(device).setName("OTA target");
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // 100 ms lets the connection finish before the device row, its green colour and the work
        // mode are checked.
        idle(100);
        assertTrue(subTitle(activity, R.id.mDeviceView).endsWith(ADDRESS));
        assertEquals(ContextCompat.getColor(activity, R.color.material_green_500),
                ((SettingsItem) activity.findViewById(R.id.mDeviceView)).getSubTextColor());
        assertFalse(subTitle(activity, R.id.mWorkModeView).isEmpty());
        return activity;
    }

    private static void pickFile(GattDfuActivity activity, File file) {
        activity.findViewById(R.id.mFilePathView).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // No idling follows; the first test checks the file row right after this, so the result
        // must be shown at once.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The target advertises: every running LE scan sees it. */
    private static void advertise() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
            // Signal strength -50, timestamp 0 and no scan record; only scans running at this
            // moment see the result.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0));
        }
        idle(100);
    }

    @Test
    public void picksTheDeviceAndAFileAndUploadsTheImageToTheTarget() throws Exception {
        OtaTarget target = OtaTarget.get(ADDRESS, OtaTarget.TRANSPORT_GATT);
        GattDfuActivity activity = openAndConnect(target);

        pickFile(activity, TestImages.app(folder.getRoot(), "app_v7.bin", target.icType, 7, 3000));
        assertEquals("app_v7.bin", subTitle(activity, R.id.mFilePathView));
        assertTrue(activity.findViewById(R.id.btnUpload).isEnabled());

        activity.findViewById(R.id.btnUpload).performClick();
        // After 50 ms the upload must be under way; 2000 ms later the target holds version 7 and
        // processing has ended.
        idle(50);
        assertTrue(activity.isOtaProcessing());
        idle(2000);
        assertEquals(7, target.versions[2]);
        assertFalse(activity.isOtaProcessing());
        // the target resets after the upload; the scan sees it again and the screen reconnects
        advertise();
        assertEquals(7, activity.mOtaDeviceInfo.getAppVersion());
        // a later lost link while idle is looked for again too
        target.setReachable(false);
        idle(100);
        target.setReachable(true);
        advertise();
        assertNotNull(activity.mOtaDeviceInfo);
    }

    @Test
    public void rejectsAFileForAnotherIcAndStopKeepsTheOldImage() throws Exception {
        OtaTarget target = OtaTarget.get(ADDRESS, OtaTarget.TRANSPORT_GATT);
        GattDfuActivity activity = openAndConnect(target);

        // icType + 1 marks the file for another IC, so its row turns red and Upload stays
        // disabled.
        pickFile(activity, TestImages.app(folder.getRoot(), "other_ic.bin", target.icType + 1, 7, 3000));
        assertEquals(ContextCompat.getColor(activity, R.color.material_red_500),
                ((SettingsItem) activity.findViewById(R.id.mFilePathView)).getSubTextColor());
        assertFalse(activity.findViewById(R.id.btnUpload).isEnabled());

        // Large enough that the upload is still running when Stop is tapped 100 ms after Upload.
        pickFile(activity, TestImages.app(folder.getRoot(), "big.bin", target.icType, 9, 100000));
        activity.findViewById(R.id.btnUpload).performClick();
        idle(100);
        activity.findViewById(R.id.btnStop).performClick();
        idle(100);
        assertFalse(activity.isOtaProcessing());
        // The stopped upload leaves 1 in target.versions[2], and the message starts with the
        // aborted text.
        assertEquals(1, target.versions[2]);
        assertTrue(message(activity).startsWith(activity.getString(R.string.rtk_sdk_error_aborted)));
    }

    @Test
    public void theInfoDialogsShowTheirPagesAndDisconnectDropsTheFileOrTheDevice() throws Exception {
        OtaTarget target = OtaTarget.get(ADDRESS, OtaTarget.TRANSPORT_GATT);
        // A dual-bank target with bank 1 active; the device dialog is then expected to show three
        // pages, the second one titled with "(1)" at the end.
        target.dualBank = true;
        target.activeBank = 1;
        GattDfuActivity activity = openAndConnect(target);
        pickFile(activity, TestImages.app(folder.getRoot(), "app_v7.bin", target.icType, 7, 3000));

        // With a file already picked, tapping the row opens BinInfoDialogFragment instead of the
        // picker; its disconnect action clears the file.
        activity.findViewById(R.id.mFilePathView).performClick();
        idle(10);
        BinInfoDialogFragment file = (BinInfoDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BinInfoDialogFragment");
        assertEquals(2, file.pagerAdapter.getCount());
        file.toolbar.getMenu().performIdentifierAction(R.id.action_disconnect, 0);
        idle(10);
        assertEquals(activity.getString(R.string.text_no_file), subTitle(activity, R.id.mFilePathView));

        // With a device connected, the row opens DeviceInfoDialogFragment; its disconnect action
        // drops the device.
        activity.findViewById(R.id.mDeviceView).performClick();
        idle(10);
        DeviceInfoDialogFragment device = (DeviceInfoDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DeviceInfoDialogFragment");
        assertEquals(3, device.pagerAdapter.getCount());
        assertTrue(String.valueOf(device.pagerAdapter.getPageTitle(1)).endsWith("(1)"));
        device.toolbar.getMenu().performIdentifierAction(R.id.action_disconnect, 0);
        idle(100);
        assertEquals(activity.getString(R.string.rtk_toast_no_device), subTitle(activity, R.id.mDeviceView));
    }

    @Test
    public void aPickedWorkModeShowsALostLinkClearsTheInfoAndChangedSettingsApplyToTheNextRun() throws Exception {
        OtaTarget target = OtaTarget.get(ADDRESS, OtaTarget.TRANSPORT_GATT);
        GattDfuActivity activity = openAndConnect(target);
        activity.findViewById(R.id.mWorkModeView).performClick();
        // The latest dialog is the work-mode list, where item 1 is silent mode.
        ListView modes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(activity.getString(R.string.rtk_sdk_work_mode_silent), String.valueOf(modes.getAdapter().getItem(1)));
        modes.performItemClick(null, 1, 1);
        idle(10);
        assertEquals(activity.getString(R.string.rtk_sdk_work_mode_silent), subTitle(activity, R.id.mWorkModeView));

        // Turns off the IC check and changes the service UUID. commit() writes synchronously, so
        // the next file pick already sees the new values.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("rtk_ic_check", false)
                .putString("rtk_service_uuid", "0000fe01-0000-1000-8000-00805f9b34fb").commit();
        pickFile(activity, TestImages.app(folder.getRoot(), "other_ic.bin", target.icType + 1, 7, 3000));
        // With the IC check off, the file for another IC is accepted and shown in green.
        assertEquals(ContextCompat.getColor(activity, R.color.material_green_500),
                ((SettingsItem) activity.findViewById(R.id.mFilePathView)).getSubTextColor());
        target.setReachable(false);
        idle(100);
        // A lost link clears the device info.
        assertNull(activity.mOtaDeviceInfo);
        target.setReachable(true);
        // This connection runs with the changed service UUID, and the test expects no device info
        // to come back.
        activity.connectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS), false);
        idle(100);
        assertNull(activity.mOtaDeviceInfo);
    }
}
