/*
 * Tests the SPP DFU screen, which is row 1 of the main screen's SPP list, using the helpers from
 * HidOtaActivityTest. openWithFile is the shared start: open, connect, then load a valid version-7
 * file. Uploads are checked through the OtaTarget for this address and the SPP transport. The
 * target's reset is followed by an ACTION_FOUND broadcast, which the screen takes as the device
 * coming back. Continuous runs are turned on through the "dfu_continuous_ota" preference before
 * the screen opens.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.realsil.ota.R;
import com.realsil.sdk.support.scanner.LegacyScannerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import unnamed.OtaTarget;

@RunWith(RobolectricTestRunner.class)
public class SppDfuActivityTest {
    /**
     * The address is distinct from the other test classes, so this target's versions start fresh.
     */
    private static final String ADDRESS = "00:11:22:33:44:88";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final OtaTarget target = OtaTarget.get(ADDRESS, OtaTarget.TRANSPORT_SPP);

    /**
     * Returns the screen connected and holding a good version-7 file, with upload enabled.
     */
    private SppDfuActivity openWithFile() throws Exception {
        SppDfuActivity spp = open(SppDfuActivity.class, R.id.fabSpp, 1);
        connect(spp, ADDRESS);
        pickFile(spp, TestImages.app(folder.getRoot(), "spp_v7.bin", target.icType, 7, 3000));
        return spp;
    }

    @Test
    public void legacyScannerPicksTheDeviceItsRowShowsTheInfoAndFilesLoadWithTheirChecks() throws Exception {
        SppDfuActivity spp = open(SppDfuActivity.class, R.id.fabSpp, 1);
        ShadowActivity.IntentForResult scan = connect(spp, ADDRESS);
        assertEquals(LegacyScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        // 0x24 is 36, the same request code the HID screen uses for its scanner.
        assertEquals(0x24, scan.requestCode);
        assertEquals("Target/" + ADDRESS, subTitle(spp, R.id.mDeviceView));
        assertTrue(green(spp, R.id.mDeviceView));
        // On this screen, tapping the connected device row opens the device info dialog instead of
        // disconnecting.
        spp.findViewById(R.id.mDeviceView).performClick();
        idle(10);
        assertNotNull(spp.getSupportFragmentManager().findFragmentByTag("DeviceInfoDialogFragment"));

        // newFile creates a zero-length file, which fails the loader's empty-file check.
        pickFile(spp, folder.newFile("empty.bin"));
        assertTrue(subTitle(spp, R.id.mFilePathView).startsWith("File is empty"));
        assertTrue(red(spp, R.id.mFilePathView));
        pickFile(spp, TestImages.app(folder.getRoot(), "spp_v7.bin", target.icType, 7, 3000));
        // Only the end of the subtitle is checked, so whatever the screen shows before the name is
        // not tested.
        assertTrue(subTitle(spp, R.id.mFilePathView).endsWith("spp_v7.bin"));
        assertTrue(green(spp, R.id.mFilePathView));
        spp.findViewById(R.id.mFilePathView).performClick();
        idle(10);
        assertNotNull(spp.getSupportFragmentManager().findFragmentByTag("BinInfoDialogFragment"));

        pickWorkMode(spp, 1);
        assertEquals(spp.getString(R.string.rtk_sdk_work_mode_silent), subTitle(spp, R.id.mWorkModeView));
    }

    @Test
    public void uploadRunsToTheEndAndThePresenterFindsTheResetDeviceAgain() throws Exception {
        SppDfuActivity spp = openWithFile();
        spp.findViewById(R.id.btnUpload).performClick();
        // 30 ms into the run the progress bar is shown; the next 500 ms let the run complete.
        idle(30);
        assertEquals(View.VISIBLE, spp.findViewById(R.id.rtk_sdk_progress_bar).getVisibility());
        idle(500);
        assertEquals(7, target.versions[2]);
        assertEquals(spp.getString(R.string.rtk_sdk_state_completed), message(spp));
        assertNull(spp.mOtaDeviceInfo); // the target resets into the new image

        // The file is gone when the device comes back: its forced reload fails and upload stays off.
        assertTrue(new File(spp.getCacheDir(), "spp_v7.bin").delete());
        // The broadcast stands for a discovery finding the address again. The screen reconnects,
        // reads app version 7 and forces a reload of the file, which now fails.
        spp.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device(ADDRESS)));
        idle(100);
        assertEquals(7, spp.mOtaDeviceInfo.getAppVersion());
        assertTrue(green(spp, R.id.mDeviceView));
        assertTrue(red(spp, R.id.mFilePathView));
        assertFalse(spp.findViewById(R.id.btnUpload).isEnabled());
    }

    @Test
    public void withTheStressTestTheNextRunStartsByItselfAndStopAbortsIt() throws Exception {
        // Committed before opening, so the screen starts with continuous runs on.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("dfu_continuous_ota", true).commit();
        SppDfuActivity spp = openWithFile();
        spp.findViewById(R.id.btnUpload).performClick();
        // Waits up to 3 s for the first run to write version 7. The screen is already busy with
        // the next run that started by itself.
        idleUntil(() -> target.versions[2] == 7);
        assertEquals(7, target.versions[2]);
        assertTrue(spp.isOtaProcessing());

        // Stop during that second run aborts it and ends processing.
        spp.findViewById(R.id.btnStop).performClick();
        idle(50);
        assertFalse(spp.isOtaProcessing());
        assertTrue(message(spp).startsWith(spp.getString(R.string.rtk_sdk_error_aborted)));
    }
}
