/*
 * Robolectric test of the multi-device upgrade flow. A config screen collects one image file and a
 * list of Bluetooth devices, then starts one upgrade screen per device in turn and records each
 * result. runUpgrade acts as the system: it builds each started upgrade screen from its intent,
 * lets it run until it finishes and passes its result code back, which moves the config screen on
 * to the next device. Targets and the shared adapter are reset before the test.
 */
package com.realsil.ota.function.mupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.realsil.ota.R;
import com.realsil.ota.function.TestImages;
import com.realsil.sdk.support.view.SettingsItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import unnamed.OtaDfuAdapter;
import unnamed.OtaTarget;

@RunWith(RobolectricTestRunner.class)
public class MulpUpdateConfigActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void forgetTargets() {
        // screens left open by earlier tests are never destroyed, so close their shared adapter
        OtaDfuAdapter.getInstance(RuntimeEnvironment.getApplication()).close();
        OtaTarget.clear();
    }

    /** Runs the upgrade screen the config screen started, and hands its result back. */
    private static int runUpgrade(MulpUpdateConfigActivity config, String address) {
        // The config screen must have started exactly this upgrade next; the device extra names
        // the target, so the address check fixes the order.
        ShadowActivity.IntentForResult started = shadowOf(config).getNextStartedActivityForResult();
        assertEquals(address, ((BluetoothDevice) started.intent.getParcelableExtra("device")).getAddress());
        MuilGattDfuActivity upgrade = Robolectric.buildActivity(MuilGattDfuActivity.class, started.intent).setup().get();
        // Three seconds of main-looper time let the upgrade run to its end, and the screen must
        // finish itself within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(upgrade.isFinishing());
        int result = shadowOf(upgrade).getResultCode();
        // Feeding the result back is what moves the config screen on to the next device.
        shadowOf(config).receiveResult(started.intent, result, null);
        return result;
    }

    @Test
    public void upgradesEachDeviceInTurnAndShowsEachOutcome() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        OtaTarget good = OtaTarget.get("00:11:22:33:44:01", OtaTarget.TRANSPORT_GATT);
        OtaTarget other = OtaTarget.get("00:11:22:33:44:02", OtaTarget.TRANSPORT_GATT);
        // A different IC type makes the image below match only the first target, so one upgrade
        // succeeds and the other fails.
        other.icType = good.icType + 1;
        MulpUpdateConfigActivity config = Robolectric.buildActivity(MulpUpdateConfigActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(config);

        config.findViewById(R.id.rtk_mulp_file).performClick();
        // The file picker's result carries a generated app image built for good's IC type with
        // version 5.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(TestImages.app(folder.getRoot(), "app.bin", good.icType, 5, 2000))));
        for (OtaTarget target : new OtaTarget[]{good, other}) {
            // Each add opens a device picker whose result hands back the device for that target's
            // address; good is added first, other second.
            config.findViewById(R.id.rtk_mulp_add).performClick();
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(target.address)));
        }

        config.findViewById(R.id.rtk_mulp_start).performClick();
        // Result 17 comes back for the matching device and 18 for the mismatched one; good then
        // reports version 5, while other must read 1.
        assertEquals(17, runUpgrade(config, good.address));
        assertEquals(18, runUpgrade(config, other.address));
        assertEquals(5, good.versions[2]);
        assertEquals(1, other.versions[2]);
        // The devices row lists one line per device, address then outcome, in upgrade order; start
        // is enabled again once the batch ends.
        assertEquals(good.address + ": " + config.getString(R.string.rtk_mulp_result_done) + "\n"
                        + other.address + ": " + config.getString(R.string.rtk_mulp_result_failed),
                String.valueOf(((SettingsItem) config.findViewById(R.id.rtk_mulp_devices)).getSubTitle()));
        assertTrue(config.findViewById(R.id.rtk_mulp_start).isEnabled());
    }
}
