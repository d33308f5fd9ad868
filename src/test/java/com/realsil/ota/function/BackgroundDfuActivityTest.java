/*
 * Drives BackgroundDfuActivity end to end. The helper start picks a device and an image file
 * through faked activity results, taps Start, then builds and runs the RtkUpdateService the screen
 * started. It advances the main looper so the upload and its broadcasts run. Each test then reads
 * the target's stored version and the screen's message line.
 */
package com.realsil.ota.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.realsil.ota.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import unnamed.OtaTarget;

@RunWith(RobolectricTestRunner.class)
public class BackgroundDfuActivityTest {
    private static final String ADDRESS = "00:11:22:33:44:66";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void forgetTargets() {
        OtaTarget.clear();
    }

    /** Picks the device and the file, taps Start and runs the service the receiver starts. */
    private static ServiceController<RtkUpdateService> start(BackgroundDfuActivity activity, File file) {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.mDeviceView).performClick();
        // Answers the device picker with the remote device at ADDRESS, as a user choosing it
        // would.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)));
        activity.findViewById(R.id.mFilePathView).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Idles so the picked device and file are handled before Start is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btnUpload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen must hand the upload to RtkUpdateService. Robolectric records the start but
        // does not create the service, so the test builds it from that intent and sends it a start
        // command with start id 1.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(RtkUpdateService.class.getName(), service.getComponent().getClassName());
        ServiceController<RtkUpdateService> controller = Robolectric.buildService(RtkUpdateService.class, service).create().startCommand(0, 1);
        // Three seconds of main-looper time lets the service's queued work and its broadcasts back
        // to the screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return controller;
    }

    private static String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.mMessageView).findViewById(R.id.rtk_sdk_message)).getText().toString();
    }

    @Test
    public void startRunsTheUploadInTheServiceAndTheScreenFollowsItsBroadcasts() throws Exception {
        OtaTarget target = OtaTarget.get(ADDRESS, OtaTarget.TRANSPORT_GATT);
        BackgroundDfuActivity activity = Robolectric.buildActivity(BackgroundDfuActivity.class).setup().get();
        ServiceController<RtkUpdateService> service = start(activity, TestImages.app(folder.getRoot(), "app.bin", target.icType, 4, 2000));
        // The target now holds the same 4 passed to TestImages.app, the screen shows the completed
        // state, and the service stopped itself.
        assertEquals(4, target.versions[2]);
        assertEquals(activity.getString(R.string.rtk_sdk_state_completed), message(activity));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aFileTheTargetRejectsIsReportedAsAnError() throws Exception {
        OtaTarget target = OtaTarget.get(ADDRESS, OtaTarget.TRANSPORT_GATT);
        BackgroundDfuActivity activity = Robolectric.buildActivity(BackgroundDfuActivity.class).setup().get();
        // icType + 1 makes an image for another IC. The check expects 1 in target.versions[2], not
        // the file's 4, and a message beginning with the IC-mismatch text.
        start(activity, TestImages.app(folder.getRoot(), "other.bin", target.icType + 1, 4, 2000));
        assertEquals(1, target.versions[2]);
        assertTrue(message(activity).startsWith(activity.getString(R.string.rtk_sdk_error_ic_mismatch)));
    }
}
