package com.realsil.ota.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.realsil.ota.R;
import com.realsil.ota.ui.MainActivity;
import com.realsil.ota.ui.MainActivityTest;
import com.realsil.sdk.dfu.support.settings.SettingsActivity;
import com.realsil.sdk.support.view.SettingsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.CRC32;

import unnamed.OtaTarget;

@RunWith(RobolectricTestRunner.class)
public class UsbDfuActivityTest {

    /** Attaches a USB device to Robolectric's UsbManager, with or without the app's permission. */
    static UsbDevice attach(Context context, String name, int vendorId, int productId, boolean permitted) {
        UsbDevice device = new UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "Maker", "Dongle", "1.0",
                new UsbConfiguration[0], "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, permitted);
        return device;
    }

    /** Opens a row of the main screen's USB list, as the user does. */
    static <T extends Activity> T openUsbRow(Class<T> type, int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fabUsb).performClick();
        MainActivityTest.clickRow(main, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for this time, 10 ms at a time (the stand-ins step every 10 ms). */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the device row and the picker's row {@code which}; returns the picker's row count. */
    static int pick(Activity screen, int which) {
        screen.findViewById(R.id.mDeviceView).performClick();
        idle(10);
        AlertDialog picker = dialog();
        int rows = picker.getListView().getAdapter().getCount();
        picker.getListView().performItemClick(null, which, 0);
        idle(100);
        return rows;
    }

    /** The system's answer to the permission request: it fills the extras into the app's PendingIntent. */
    static void answer(Activity screen, UsbDevice device, boolean granted) throws Exception {
        PendingIntent pending = PendingIntent.getBroadcast(screen, 0, new Intent("com.realsil.quality.usb.USB_PERMISSION")
                .setPackage(screen.getPackageName()), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        pending.send(screen, 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
        idle(100);
    }

    /** A firmware file of one record per image id (see DfuFileLoader), payloads of 3000 bytes. */
    static Uri firmware(int icType, int... imageIds) throws Exception {
        ByteBuffer buffer = ByteBuffer.allocate(imageIds.length * 3020).order(ByteOrder.LITTLE_ENDIAN);
        for (int id : imageIds) {
            byte[] payload = new byte[3000];
            payload[id] = 1;
            CRC32 crc = new CRC32();
            crc.update(payload);
            buffer.putInt(0x3141544F).putShort((short) icType).put((byte) id).put((byte) 15).putInt(2)
                    .putInt(payload.length).putInt((int) crc.getValue()).put(payload);
        }
        File file = File.createTempFile("firmware", ".bin");
        Files.write(file.toPath(), icType < 0 ? new byte[]{1, 2, 3} : buffer.array());
        return Uri.fromFile(file);
    }

    /** Taps the file row and answers the file picker with this file. */
    static void load(Activity screen, Uri file) {
        screen.findViewById(R.id.mFilePathView).performClick();
        ShadowActivity shadow = shadowOf(screen);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(file));
        idle(10);
    }

    static SettingsItem row(Activity screen, int id) {
        return screen.findViewById(id);
    }

    static String message(Activity screen) {
        return ((TextView) screen.findViewById(R.id.rtk_sdk_message)).getText().toString();
    }

    private static UsbDfuActivity connected() {
        UsbDfuActivity screen = openUsbRow(UsbDfuActivity.class, 0);
        attach(screen, "/dev/bus/usb/001/005", 0x0BDA, 0x8773, true);
        pick(screen, 0);
        return screen;
    }

    @Test
    public void thePickerListsTheVendorsDevicesAndTheAnswerToThePermissionRequestConnectsOrRefuses() throws Exception {
        UsbDfuActivity screen = openUsbRow(UsbDfuActivity.class, 0);
        attach(screen, "/dev/bus/usb/001/002", 0x1234, 0x5678, false);
        UsbDevice device = attach(screen, "/dev/bus/usb/001/003", 0x0BDA, 0x8773, false);

        assertEquals(1, pick(screen, 0));
        answer(screen, device, false);
        assertEquals("permission denied for device " + device, ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.rtk_toast_no_device), row(screen, R.id.mDeviceView).getSubTitle());

        pick(screen, 0);
        answer(screen, device, true);
        assertEquals(device.getDeviceName(), row(screen, R.id.mDeviceView).getSubTitle());
        assertEquals(screen.getColor(R.color.material_green_500), row(screen, R.id.mDeviceView).getSubTextColor());
    }

    @Test
    public void aFirmwareFileShowsItsNameWhenGoodAndTheLoadersVerdictWhenNot() throws Exception {
        UsbDfuActivity screen = openUsbRow(UsbDfuActivity.class, 0);
        load(screen, firmware(-1));
        assertEquals("Not a firmware image file (0x1005)", row(screen, R.id.mFilePathView).getSubTitle());
        assertEquals(screen.getColor(R.color.material_red_500), row(screen, R.id.mFilePathView).getSubTextColor());

        Uri good = firmware(8, 2);
        load(screen, good);
        assertEquals(good.getLastPathSegment(), row(screen, R.id.mFilePathView).getSubTitle());
        assertEquals(screen.getColor(R.color.material_green_500), row(screen, R.id.mFilePathView).getSubTextColor());
    }

    @Test
    public void theWorkModeRowAppliesTheFixedDirectMode() {
        UsbDfuActivity screen = connected();
        assertEquals(screen.getString(R.string.rtk_sdk_work_mode_normal), row(screen, R.id.mWorkModeView).getSubTitle());
        screen.findViewById(R.id.mWorkModeView).performClick();
        assertEquals(screen.getString(R.string.rtk_sdk_work_mode_direct), row(screen, R.id.mWorkModeView).getSubTitle());
    }

    @Test
    public void theUploadSendsTheFilesToTheEndAndStopAbortsTheNextOne() throws Exception {
        UsbDfuActivity screen = connected();
        load(screen, firmware(8, 1, 2));
        screen.findViewById(R.id.btnUpload).performClick();
        idle(15);
        assertEquals("Sending file 1/2", message(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnStop).getVisibility());
        idle(1000);
        assertEquals(screen.getString(R.string.rtk_sdk_state_completed), message(screen));
        assertEquals(2, OtaTarget.get("/dev/bus/usb/001/005", OtaTarget.TRANSPORT_USB).versions[1]);

        pick(screen, 0);
        screen.findViewById(R.id.btnUpload).performClick();
        idle(15);
        screen.findViewById(R.id.btnStop).performClick();
        idle(100);
        assertEquals("Upload aborted (type 1, code 0x0201)", message(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnUpload).getVisibility());
    }

    @Test
    public void settingsOpensForRequest3ButBackAndSettingsAreHeldBackWhileBusy() throws Exception {
        UsbDfuActivity screen = connected();
        shadowOf(screen).clickMenuItem(R.id.action_settings);
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(3, settings.requestCode);

        load(screen, firmware(8, 2));
        screen.findViewById(R.id.btnUpload).performClick();
        shadowOf(screen).clearNextStartedActivities();
        shadowOf(screen).clickMenuItem(R.id.action_settings);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.rtk_dfu_busy), ShadowToast.getTextOfLatestToast());
        idle(1000);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
