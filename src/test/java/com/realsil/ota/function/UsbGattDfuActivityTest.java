/*
 * Robolectric tests of the USB-to-GATT upgrade screen, driven through the shared helpers of
 * UsbDfuActivityTest. Each test opens the screen from its list row, stores the target address in
 * the default preferences and attaches a simulated dongle. Connecting picks the dongle and then a
 * work mode, and uploading builds on connecting. waitFor polls the status message while the upload
 * runs off the test thread. The before-method resets the target registry and the settings
 * singleton so that state from one test never reaches the next.
 */
package com.realsil.ota.function;

import static com.realsil.ota.function.UsbDfuActivityTest.answer;
import static com.realsil.ota.function.UsbDfuActivityTest.attach;
import static com.realsil.ota.function.UsbDfuActivityTest.dialog;
import static com.realsil.ota.function.UsbDfuActivityTest.firmware;
import static com.realsil.ota.function.UsbDfuActivityTest.idle;
import static com.realsil.ota.function.UsbDfuActivityTest.load;
import static com.realsil.ota.function.UsbDfuActivityTest.message;
import static com.realsil.ota.function.UsbDfuActivityTest.openUsbRow;
import static com.realsil.ota.function.UsbDfuActivityTest.pick;
import static com.realsil.ota.function.UsbDfuActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.realsil.ota.R;
import com.realsil.sdk.dfu.support.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import unnamed.OtaSettings;
import unnamed.OtaTarget;

@RunWith(RobolectricTestRunner.class)
public class UsbGattDfuActivityTest {
    /**
     * Target address written to the preference the screen reads; the same string keys the
     * OtaTarget that the upload test inspects.
     */
    private static final String TARGET = "00:11:22:33:44:55";

    /**
     * Device name of the simulated dongle; pick and the device list both look it up by this name.
     */
    private static final String DONGLE = "/dev/bus/usb/001/007";

    /** Fresh targets; the settings singleton holds an earlier test's preferences: this test reads its own. */
    @Before
    public void freshTargetsAndSettings() throws Exception {
        // Targets registered by earlier tests would otherwise keep their versions, so the version
        // checks after each upload could start from a wrong value.
        OtaTarget.clear();
        Field instance = OtaSettings.class.getDeclaredField("instance");
        // setAccessible lets the write go through whatever the field's visibility is; the null
        // receiver in set works because the field is static.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The screen from its row, the dongle attached (with permission or not), the target address set. */
    private static UsbGattDfuActivity open(boolean permitted) {
        // Row index 1 of the USB function list opens this screen.
        UsbGattDfuActivity screen = openUsbRow(UsbGattDfuActivity.class, 1);
        // commit writes synchronously, so the address is stored before the dongle is attached.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putString("rtk_target_address", TARGET).commit();
        // permitted decides whether the dongle arrives with USB permission already granted; with
        // false, the test must answer the permission request itself.
        attach(screen, DONGLE, 0x0BDA, 0x8771, permitted);
        return screen;
    }

    /** Picks the dongle; once connected, picks work mode {@code mode} (0 normal, 1 silent) offered. */
    private static void connect(UsbGattDfuActivity screen, int mode) {
        pick(screen, DONGLE);
        // The work-mode dialog must be showing once the connection is made; clicking item mode
        // selects that mode without a real touch.
        dialog().getListView().performItemClick(null, mode, 0);
    }

    private static void waitFor(UsbGattDfuActivity screen, int text) throws InterruptedException {
        // Polls for at most 200 rounds, each sleeping 2 ms and then idling, so the wait is
        // bounded; a message that never arrives falls through to the assertion below, which
        // reports the last message seen.
        for (int i = 0; i < 200 && !screen.getString(text).equals(message(screen)); i++) {
            Thread.sleep(2);
            idle(10);
        }
        assertEquals(screen.getString(text), message(screen));
    }

    /** Connects, starts the upload of both images of the file and answers the image picker. */
    private static void upload(UsbGattDfuActivity screen) {
        // Silent mode (1) is chosen on every upload.
        connect(screen, 1);
        screen.findViewById(R.id.btnUpload).performClick();
        idle(10);
        // The firmware the caller loaded must offer two images, and the positive button accepts
        // the picker's choice.
        assertEquals(2, dialog().getListView().getAdapter().getCount());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    @Test
    public void thePickerListsEveryDeviceAndAGrantedDongleConnectsToTheTargetAndShowsItsConnection() throws Exception {
        // Opened without permission, so picking a device raises a permission request that answer
        // settles.
        UsbGattDfuActivity screen = open(false);
        UsbDevice other = attach(screen, "/dev/bus/usb/001/008", 0x1234, 0x5678, false);
        // Both the dongle and the extra device are listed, so the picker has two entries.
        assertEquals(2, pick(screen, other.getDeviceName()));
        answer(screen, other, false);
        assertEquals("permission denied for device " + other, ShadowToast.getTextOfLatestToast());

        pick(screen, DONGLE);
        // Granting permission for the dongle lets the connection go on to the work-mode dialog,
        // where item 0 is normal mode.
        answer(screen, screen.getSystemService(UsbManager.class).getDeviceList().get(DONGLE), true);
        dialog().getListView().performItemClick(null, 0, 0);
        // Once connected, the subtitle shows the name and the device path in green.
        assertEquals("Dongle\n/dev/bus/usb/001/007", row(screen, R.id.mDeviceView).getSubTitle());
        assertEquals(screen.getColor(R.color.material_green_500), row(screen, R.id.mDeviceView).getSubTextColor());

        // Clicking the connected row asks for confirmation; accepting it turns the subtitle grey.
        screen.findViewById(R.id.mDeviceView).performClick();
        idle(10);
        assertTrue(dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(screen.getColor(R.color.material_grey_500), row(screen, R.id.mDeviceView).getSubTextColor());
    }

    @Test
    public void aFirmwareFileShowsItsNameWhenGoodAndTheLoadersVerdictWhenNot() throws Exception {
        UsbGattDfuActivity screen = open(true);
        // firmware(-1) yields a file the loader rejects; its error text, not a file name, becomes
        // the subtitle, shown in red.
        load(screen, firmware(-1));
        assertEquals("Not a firmware image file (0x1005)", row(screen, R.id.mFilePathView).getSubTitle());
        assertEquals(screen.getColor(R.color.material_red_500), row(screen, R.id.mFilePathView).getSubTextColor());

        Uri good = firmware(5, 2);
        // A valid file replaces the error with its last path segment, shown in green.
        load(screen, good);
        assertEquals(good.getLastPathSegment(), row(screen, R.id.mFilePathView).getSubTitle());
        assertEquals(screen.getColor(R.color.material_green_500), row(screen, R.id.mFilePathView).getSubTextColor());
    }

    @Test
    public void theTargetsWorkModesAreOfferedAfterConnectingAndOnTheRow() {
        UsbGattDfuActivity screen = open(true);
        // The silent mode chosen while connecting shows on the row; the row reopens the same
        // two-mode dialog, and item 0 switches it to normal.
        connect(screen, 1);
        assertEquals(screen.getString(R.string.rtk_sdk_work_mode_silent), row(screen, R.id.mWorkModeView).getSubTitle());
        screen.findViewById(R.id.mWorkModeView).performClick();
        idle(10);
        assertEquals(2, dialog().getListView().getAdapter().getCount());
        dialog().getListView().performItemClick(null, 0, 0);
        assertEquals(screen.getString(R.string.rtk_sdk_work_mode_normal), row(screen, R.id.mWorkModeView).getSubTitle());
    }

    @Test
    public void theUploadAsksForTheImagesShowsProgressAndAsksToActivateAndStopAbortsIt() throws Exception {
        UsbGattDfuActivity screen = open(true);
        load(screen, firmware(5, 1, 2));
        // Looked up after loading and before uploading; the same object is read after each upload
        // to see the version stored in slot 2.
        OtaTarget target = OtaTarget.get(TARGET, OtaTarget.TRANSPORT_GATT);

        upload(screen);
        // Extra idling lets the upload start before the progress bar is checked.
        idle(20);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rtk_sdk_progress_bar).getVisibility());
        // Once the images arrive, a dialog asks about activation: negative here, positive on the
        // second run. Each run must end with completed, with slot 2 reading 1 and then 2.
        waitFor(screen, R.string.rtk_sdk_state_images_received);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(screen, R.string.rtk_sdk_state_completed);
        assertEquals(1, target.versions[2]);

        upload(screen);
        waitFor(screen, R.string.rtk_sdk_state_images_received);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen, R.string.rtk_sdk_state_completed);
        assertEquals(2, target.versions[2]);

        upload(screen);
        // Stop during a running upload aborts it with the message shown and brings the upload
        // button back.
        screen.findViewById(R.id.btnStop).performClick();
        idle(10);
        assertEquals("Upload aborted (type 1, code 0x0201)", message(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnUpload).getVisibility());
    }

    @Test
    public void settingsOpensForRequest19ButBackAndSettingsAreHeldBackWhileBusy() throws Exception {
        UsbGattDfuActivity screen = open(true);
        // The settings menu item starts SettingsActivity for a result with request code 19.
        shadowOf(screen).clickMenuItem(R.id.action_settings);
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(19, settings.requestCode);

        load(screen, firmware(5, 1, 2));
        upload(screen);
        // Clears the earlier settings intent so that the null check below sees only what the busy
        // screen starts.
        shadowOf(screen).clearNextStartedActivities();
        shadowOf(screen).clickMenuItem(R.id.action_settings);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        // While uploading, back neither finishes the screen nor lets settings open; a busy toast
        // appears instead.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.rtk_dfu_busy), ShadowToast.getTextOfLatestToast());
    }
}
