/*
 * Drives the headset OTA screen under Robolectric with the shared helpers of HidOtaActivityTest.
 * Each test opens the screen from row 0 of the main screen's SPP list and connects, either through
 * the real legacy scanner or a scripted scanner result. It then loads files written by TestImages,
 * idles the main looper for set times, and checks the row subtitles, the colours, the upload
 * button and the message line. Upload results are read back from the OtaTarget that the screen's
 * connection uses, which is looked up by the same address and the SPP transport.
 */
package com.realsil.ota.function;

import static com.realsil.ota.function.HidOtaActivityTest.connect;
import static com.realsil.ota.function.HidOtaActivityTest.device;
import static com.realsil.ota.function.HidOtaActivityTest.green;
import static com.realsil.ota.function.HidOtaActivityTest.idle;
import static com.realsil.ota.function.HidOtaActivityTest.idleUntil;
import static com.realsil.ota.function.HidOtaActivityTest.message;
import static com.realsil.ota.function.HidOtaActivityTest.open;
import static com.realsil.ota.function.HidOtaActivityTest.pickFile;
import static com.realsil.ota.function.HidOtaActivityTest.pickWorkMode;
import static com.realsil.ota.function.HidOtaActivityTest.red;
import static com.realsil.ota.function.HidOtaActivityTest.subTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import com.realsil.ota.R;
import com.realsil.sdk.support.scanner.LegacyScannerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Collections;

import unnamed.OtaTarget;

@RunWith(RobolectricTestRunner.class)
public class HeadsetOtaActivityTest {
    /**
     * This address keys both the Bluetooth device and the OtaTarget, so every test in this class
     * acts on one target object. The HID and SPP test classes use addresses of their own.
     */
    private static final String ADDRESS = "00:11:22:33:44:77";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The screen connects with the same address and transport, so this is the object it updates.
     * TestImages always writes image id 2, which is why the assertions read versions[2].
     */
    private final OtaTarget target = OtaTarget.get(ADDRESS, OtaTarget.TRANSPORT_SPP);

    @Test
    public void legacyScannerListsTheBondedDeviceTheTappedOneConnectsAndTheDeviceRowDisconnects() {
        // The single bonded device is named "Target" by device(), so it becomes row 0 of the
        // legacy scanner's list.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device(ADDRESS)));
        HeadsetOtaActivity headset = open(HeadsetOtaActivity.class, R.id.fabSpp, 0);
        headset.findViewById(R.id.mDeviceView).performClick();
        // Robolectric records the activity started for a result instead of launching it, so the
        // test builds the scanner itself from the captured intent.
        ShadowActivity.IntentForResult scan = shadowOf(headset).getNextStartedActivityForResult();
        assertEquals(LegacyScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        LegacyScannerActivity scanner = Robolectric.buildActivity(LegacyScannerActivity.class, scan.intent).setup().get();
        ((ListView) scanner.findViewById(R.id.rtk_sdk_scanner_list)).performItemClick(null, 0, 0);
        // Hands the scanner's result code and intent back to the headset screen, as the system
        // does when the scanner finishes.
        shadowOf(headset).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The connect runs as main-looper tasks, and 100 ms lets them finish before the rows are
        // read.
        idle(100);
        // This screen joins name and address with "/" and no spaces, unlike the HID screen's " /
        // ".
        assertEquals("Target/" + ADDRESS, subTitle(headset, R.id.mDeviceView));
        assertTrue(green(headset, R.id.mDeviceView));
        assertEquals(headset.getString(R.string.rtk_sdk_work_mode_normal), subTitle(headset, R.id.mWorkModeView));

        // While a device is connected, tapping the device row disconnects instead of opening the
        // scanner.
        headset.findViewById(R.id.mDeviceView).performClick();
        idle(100);
        assertEquals(headset.getString(R.string.rtk_toast_no_device), subTitle(headset, R.id.mDeviceView));
        assertFalse(headset.getDfuAdapter().isConnected());
    }

    @Test
    public void fileForAnotherIcIsRejectedAGoodOneShowsItsImagesAWorkModeIsPickedAndStopKeepsTheOldImage() throws Exception {
        HeadsetOtaActivity headset = open(HeadsetOtaActivity.class, R.id.fabSpp, 0);
        connect(headset, ADDRESS);
        // An icType one above the target's fails the loader's IC check, so the path row turns red
        // and upload stays off.
        pickFile(headset, TestImages.app(folder.getRoot(), "other.bin", target.icType + 1, 7, 3000));
        assertTrue(subTitle(headset, R.id.mFilePathView).startsWith(headset.getString(R.string.rtk_sdk_error_ic_mismatch)));
        assertTrue(red(headset, R.id.mFilePathView));
        assertFalse(headset.findViewById(R.id.btnUpload).isEnabled());

        pickFile(headset, TestImages.app(folder.getRoot(), "headset_v7.bin", target.icType, 7, 3000));
        // For a good file, the subtitle adds a second line with the app image version, here "App
        // v7".
        assertEquals("headset_v7.bin\nApp v7", subTitle(headset, R.id.mFilePathView));
        assertTrue(green(headset, R.id.mFilePathView));
        // Once a file is loaded, tapping the path row shows the bin info dialog instead of a new
        // picker. The idle lets the fragment transaction commit.
        headset.findViewById(R.id.mFilePathView).performClick();
        idle(10);
        assertNotNull(headset.getSupportFragmentManager().findFragmentByTag("BinInfoDialogFragment"));

        // Index 1 of the device's mode list is the silent mode, as the next assertion shows.
        pickWorkMode(headset, 1);
        assertEquals(headset.getString(R.string.rtk_sdk_work_mode_silent), subTitle(headset, R.id.mWorkModeView));
        headset.findViewById(R.id.btnUpload).performClick();
        // 30 ms is long enough for the run to start but too short for it to finish.
        idle(30);
        assertTrue(headset.isOtaProcessing());
        headset.findViewById(R.id.btnStop).performClick();
        idle(50);
        assertFalse(headset.isOtaProcessing());
        assertTrue(message(headset).startsWith(headset.getString(R.string.rtk_sdk_error_aborted)));
        // The abort leaves the target's app image at its starting version 1.
        assertEquals(1, target.versions[2]);
    }

    @Test
    public void aFileThatFailsItsReloadOnAStateChangeNoLongerEnablesUpload() throws Exception {
        HeadsetOtaActivity headset = open(HeadsetOtaActivity.class, R.id.fabSpp, 0);
        connect(headset, ADDRESS);
        pickFile(headset, TestImages.app(folder.getRoot(), "headset_v7.bin", target.icType, 7, 3000));
        assertTrue(headset.findViewById(R.id.btnUpload).isEnabled());
        // The screen keeps its own copy of the picked file in the cache directory; deleting it
        // makes the next reload fail.
        assertTrue(new File(headset.getCacheDir(), "headset_v7.bin").delete());
        // Disconnect, then reconnect: the state change makes the screen reload the file, and the
        // failed reload turns the row red and disables upload.
        headset.findViewById(R.id.mDeviceView).performClick();
        idle(100);
        connect(headset, ADDRESS);
        assertTrue(red(headset, R.id.mFilePathView));
        assertFalse(headset.findViewById(R.id.btnUpload).isEnabled());
    }

    @Test
    public void withContinuousOtaTheNextRunStartsByItselfAndTheDeviceRowDisconnectsTheBusyRun() throws Exception {
        // The preference is written synchronously before the screen opens, so the screen reads it
        // at start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("dfu_continuous_ota", true).commit();
        HeadsetOtaActivity headset = open(HeadsetOtaActivity.class, R.id.fabSpp, 0);
        connect(headset, ADDRESS);
        pickFile(headset, TestImages.app(folder.getRoot(), "headset_v7.bin", target.icType, 7, 3000));
        headset.findViewById(R.id.btnUpload).performClick();
        // Waits up to 3 s for the first run to write version 7. The screen is still processing
        // afterwards because the next run has started by itself.
        idleUntil(() -> target.versions[2] == 7);
        assertEquals(7, target.versions[2]);
        assertTrue(headset.isOtaProcessing());

        // Tapping the device row mid-run drops the link, so the run ends with the link-lost error
        // rather than the aborted one.
        headset.findViewById(R.id.mDeviceView).performClick();
        idle(50);
        assertFalse(headset.isOtaProcessing());
        assertTrue(message(headset).startsWith(headset.getString(R.string.rtk_sdk_error_link_lost)));
        assertEquals(headset.getString(R.string.rtk_toast_no_device), subTitle(headset, R.id.mDeviceView));
    }
}
