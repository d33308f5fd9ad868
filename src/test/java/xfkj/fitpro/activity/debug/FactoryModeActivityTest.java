/*
 * Checks that FactoryModeActivity's buttons turn the band's leakage and SAR test modes on and off
 * over BandLink. It also checks that the status views show the band's answers as event strings.
 * Without a band a click only gives a "Not connected" toast. A second of looper time after each
 * pair of clicks lets the band's replies arrive.
 */
package xfkj.fitpro.activity.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.TextView;

import com.legend.FitproMax.app.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.BandDevice;
import xfkj.fitpro.bluetooth.BandLink;

@RunWith(RobolectricTestRunner.class)
public class FactoryModeActivityTest {
    private final ActivityController<FactoryModeActivity> controller = Robolectric.buildActivity(FactoryModeActivity.class);

    @After
    public void tearDown() {
        // Dropping the link keeps this band's connection out of later tests.
        controller.destroy();
        BandLink.disconnect();
    }

    @Test
    public void buttonsSwitchTheBandsTestModesAndShowItsAnswers() {
        FactoryModeActivity activity = controller.setup().get();
        // No band yet: nothing is sent and the user is told.
        activity.findViewById(R.id.btn_start_leakage).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Not connected"));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BandDevice band = BandDevice.place("AA:BB:CC:DD:EE:01", 100_000);
        assertTrue(BandLink.connect("AA:BB:CC:DD:EE:01"));
        // Both modes are started before one idle, so both requests are outstanding at once, and
        // both answers must still reach their own views.
        activity.findViewById(R.id.btn_start_leakage).performClick();
        activity.findViewById(R.id.btn_start_sar).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(band.isLeakMode());
        assertTrue(band.isSarMode());
        // The status views show each band answer's event string, here with on=true.
        assertEquals("FactoryStatusEvent{on=true}", ((TextView) activity.findViewById(R.id.tv_leakage_status)).getText().toString());
        assertEquals("SarStatusEvent{on=true}", ((TextView) activity.findViewById(R.id.tv_sar_status)).getText().toString());

        activity.findViewById(R.id.btn_exit_leakage).performClick();
        activity.findViewById(R.id.btn_exit_sar).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The exit buttons clear both modes on the band, and the views then show on=false.
        assertFalse(band.isLeakMode());
        assertFalse(band.isSarMode());
        assertEquals("FactoryStatusEvent{on=false}", ((TextView) activity.findViewById(R.id.tv_leakage_status)).getText().toString());
        assertEquals("SarStatusEvent{on=false}", ((TextView) activity.findViewById(R.id.tv_sar_status)).getText().toString());
    }
}
