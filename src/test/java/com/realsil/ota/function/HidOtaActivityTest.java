/*
 * Tests the HID OTA screen and holds the helpers that the headset and SPP tests import statically.
 * open builds MainActivity, taps a transport button and a list row, then builds the activity that
 * was started. connect and pickFile tap a row and answer the captured activity-for-result with a
 * ready-made intent, so no real scanner or picker runs. idle advances the main looper's clock, and
 * subTitle, green, red and message read what the screen shows. Tests go open, connect, pick a
 * file, then tap upload or stop and idle before asserting; the target state is read from the
 * OtaTarget for the address and the HID transport.
 */
package com.realsil.ota.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.realsil.ota.R;
import com.realsil.ota.ui.MainActivity;
import com.realsil.ota.ui.MainActivityTest;
import com.realsil.sdk.support.scanner.ScannerActivity;
import com.realsil.sdk.support.view.SettingsItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.OtaTarget;

@RunWith(RobolectricTestRunner.class)
public class HidOtaActivityTest {
    /**
     * This address is package-private only so the class's tests can share it; it keys the HID
     * target.
     */
    static final String ADDRESS = "00:11:22:33:44:66";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Moves the main looper's clock forward by ms in one jump and runs every task that falls due
     * by then. Work posted for later stays queued.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String subTitle(Activity screen, int id) {
        // String.valueOf turns a null subtitle into "null" rather than throwing, so callers always
        // get a string to compare.
        return String.valueOf(((SettingsItem) screen.findViewById(id)).getSubTitle());
    }

    static void idleUntil(BooleanSupplier done) {
        // Tests the condition before each 10 ms step and gives up after 300 steps, a 3000 ms cap.
        // On timeout it returns quietly, so callers assert the condition afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(10);
        }
    }

    static boolean green(Activity screen, int id) {
        // An exact match against the resolved colour int, so any other shade counts as not green.
        return ((SettingsItem) screen.findViewById(id)).getSubTextColor() == ContextCompat.getColor(screen, R.color.material_green_500);
    }

    static boolean red(Activity screen, int id) {
        return ((SettingsItem) screen.findViewById(id)).getSubTextColor() == ContextCompat.getColor(screen, R.color.material_red_500);
    }

    static String message(Activity screen) {
        return ((TextView) screen.findViewById(R.id.rtk_sdk_message)).getText().toString();
    }

    /** Opens the screen from its row of the main screen, as a tap on the row does. */
    static <T extends Activity> T open(Class<T> type, int channel, int row) {
        // setup() runs create, start and resume, so the main screen's views can be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // channel is a transport button id such as fabGatt or fabSpp; row then picks the screen
        // within the list that button shows.
        main.findViewById(channel).performClick();
        MainActivityTest.clickRow(main, row);
        // Builds the screen from the recorded intent, so it receives whatever extras the main
        // screen put in.
        return Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static BluetoothDevice device(String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // The name "Target" is what the device rows show before the address.
        shadowOf(device).setName("Target");
        return device;
    }

    /** Taps the device row and answers the scanner it opens with the device at this address. */
    static ShadowActivity.IntentForResult connect(Activity screen, String address) {
        // Captures the scanner request instead of running the scanner, then answers RESULT_OK with
        // the device extra directly.
        screen.findViewById(R.id.mDeviceView).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(BluetoothDevice.EXTRA_DEVICE, device(address)));
        // 100 ms lets the screen finish connecting before the caller asserts.
        idle(100);
        // The request is returned so a caller can check which scanner was asked for and with which
        // request code.
        return scan;
    }

    static void pickFile(Activity screen, File file) {
        screen.findViewById(R.id.mFilePathView).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Callers assert straight after this with no idle, so the screen loads and checks the file
        // inside the result callback.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Taps the work-mode row and picks the mode at this index of the device's modes. */
    static void pickWorkMode(Activity screen, int index) {
        screen.findViewById(R.id.mWorkModeView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        // Lets the dialog's dismissal and the row update run.
        idle(10);
    }

    @Test
    public void scannerPicksTheDeviceItsSessionShowsAndTheDeviceRowDisconnects() {
        HidOtaActivity hid = open(HidOtaActivity.class, R.id.fabGatt, 0);
        hid.findViewById(R.id.mDeviceView).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(hid).getNextStartedActivityForResult();
        // The HID screen asks its scanner for a result with request code 36.
        assertEquals(36, scan.requestCode);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan.intent).setup().get();
        // The scanner registers its LE scan callbacks during setup. Each one gets a single result
        // for the device at RSSI -50, which gives the list one row.
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device(ADDRESS), null, -50, 0));
        }
        // Lets the list update posted to the main looper run before row 0 is clicked.
        idle(10);
        ((ListView) scanner.findViewById(R.id.rtk_sdk_scanner_list)).performItemClick(null, 0, 0);
        shadowOf(hid).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle(100);
        // This screen puts spaces around "/", unlike the headset and SPP screens.
        assertEquals("Target / " + ADDRESS, subTitle(hid, R.id.mDeviceView));
        assertTrue(green(hid, R.id.mDeviceView));
        assertEquals(hid.getString(R.string.rtk_sdk_work_mode_normal), subTitle(hid, R.id.mWorkModeView));
        // The device info read at connect carries the same IC type as the HID target.
        assertEquals(OtaTarget.get(ADDRESS, OtaTarget.TRANSPORT_HID).icType, hid.mOtaDeviceInfo.getIcType());

        hid.findViewById(R.id.mDeviceView).performClick();
        idle(100);
        assertEquals(hid.getString(R.string.rtk_toast_no_device), subTitle(hid, R.id.mDeviceView));
        assertFalse(hid.getDfuAdapter().isConnected());
    }

    @Test
    public void badFileShowsRedGoodFileGreenASecondTapClearsItAndAWorkModeIsPicked() throws Exception {
        HidOtaActivity hid = open(HidOtaActivity.class, R.id.fabGatt, 0);
        connect(hid, ADDRESS);
        File text = folder.newFile("notes.bin");
        // Plain text has no image header, so the loader rejects it as an invalid file.
        Files.write(text.toPath(), "no image".getBytes());
        pickFile(hid, text);
        assertTrue(subTitle(hid, R.id.mFilePathView).startsWith(hid.getString(R.string.rtk_sdk_error_invalid_file)));
        assertTrue(red(hid, R.id.mFilePathView));
        assertFalse(hid.findViewById(R.id.btnUpload).isEnabled());

        pickFile(hid, TestImages.app(folder.getRoot(), "hid_v7.bin", 7, 7, 3000));
        // The HID screen shows only the file name, with no version line.
        assertEquals("hid_v7.bin", subTitle(hid, R.id.mFilePathView));
        assertTrue(green(hid, R.id.mFilePathView));
        assertTrue(hid.findViewById(R.id.btnUpload).isEnabled());
        // On this screen a second tap on a loaded path row clears the file, while the headset and
        // SPP screens open the bin info dialog instead.
        hid.findViewById(R.id.mFilePathView).performClick();
        assertEquals(hid.getString(R.string.text_no_file), subTitle(hid, R.id.mFilePathView));

        pickWorkMode(hid, 1);
        // The picked index goes straight into the DfuConfig's work mode.
        assertEquals(1, hid.getDfuConfig().getWorkMode());
        assertEquals(hid.getString(R.string.rtk_sdk_work_mode_silent), subTitle(hid, R.id.mWorkModeView));
    }

    @Test
    public void stopAbortsTheUploadAndAnUploadRunsToTheEnd() throws Exception {
        // Same key as the screen's connection, so this object shows what the upload wrote;
        // versions[2] starts at 1.
        OtaTarget target = OtaTarget.get(ADDRESS, OtaTarget.TRANSPORT_HID);
        HidOtaActivity hid = open(HidOtaActivity.class, R.id.fabGatt, 0);
        connect(hid, ADDRESS);
        pickFile(hid, TestImages.app(folder.getRoot(), "hid_v7.bin", target.icType, 7, 3000));
        hid.findViewById(R.id.btnUpload).performClick();
        // Checks 50 ms into the run, while it is still going.
        idle(50);
        assertTrue(hid.isOtaProcessing());
        assertEquals(View.VISIBLE, hid.findViewById(R.id.rtk_sdk_progress_bar).getVisibility());
        hid.findViewById(R.id.btnStop).performClick();
        idle(50);
        assertFalse(hid.isOtaProcessing());
        assertTrue(message(hid).startsWith(hid.getString(R.string.rtk_sdk_error_aborted)));
        assertEquals(1, target.versions[2]);

        connect(hid, ADDRESS); // the file loads again by itself
        hid.findViewById(R.id.btnUpload).performClick();
        // One jump of 3000 ms runs every task due in that time, which is long enough for the whole
        // transfer to finish.
        idle(3000);
        assertEquals(7, target.versions[2]);
        assertEquals(hid.getString(R.string.rtk_sdk_state_completed), message(hid));
        assertFalse(hid.isOtaProcessing());
    }
}
