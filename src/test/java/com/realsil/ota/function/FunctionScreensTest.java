/*
 * Checks that every function-test screen reachable from MainActivity opens with the toolbar text
 * it was sent, empty device and file rows, and a visible start button. BackgroundDfuActivity must
 * do the same when started by its own intent. checkOpens does the per-screen checks, and classOf
 * turns an intent back into its activity class.
 */
package com.realsil.ota.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.realsil.ota.R;
import com.realsil.ota.function.mupdate.MulpUpdateConfigActivity;
import com.realsil.ota.ui.MainActivity;
import com.realsil.ota.ui.MainActivityTest;
import com.realsil.sdk.support.view.SettingsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FunctionScreensTest {

    private static String text(Activity activity, int id) {
        // String.valueOf turns a null subtitle into "null", which the checks compare against.
        return String.valueOf(((SettingsItem) activity.findViewById(id)).getSubTitle());
    }

    /** Opens the screen the way the phone does and checks its toolbar, empty rows and buttons. */
    private static void checkOpens(Intent intent, String title, String subTitle) {
        Activity screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = screen.findViewById(R.id.toolbar_actionbar);
        assertEquals(title, String.valueOf(toolbar.getTitle()));
        assertEquals(subTitle, String.valueOf(toolbar.getSubtitle()));
        // MulpUpdateConfigActivity uses its own row and button ids; every other screen shares
        // mDeviceView, mFilePathView and btnUpload.
        boolean multi = screen instanceof MulpUpdateConfigActivity;
        assertEquals(screen.getString(R.string.rtk_toast_no_device), text(screen, multi ? R.id.rtk_mulp_devices : R.id.mDeviceView));
        assertEquals(screen.getString(R.string.text_no_file), text(screen, multi ? R.id.rtk_mulp_file : R.id.mFilePathView));
        assertEquals(View.VISIBLE, screen.findViewById(multi ? R.id.rtk_mulp_start : R.id.btnUpload).getVisibility());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class fails the test directly.
            throw new AssertionError(e);
        }
    }

    @Test
    public void everyFunctionScreenOpensFromItsRowAndTheBackgroundScreenFromItsIntent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> opened = new ArrayList<>();
        // Each button switches MainActivity to one channel's row list, whose length is read again
        // for that channel.
        for (int channel : new int[]{R.id.fabGatt, R.id.fabSpp, R.id.fabUsb}) {
            main.findViewById(channel).performClick();
            int rows = MainActivityTest.rowTitles(main).size();
            for (int i = 0; i < rows; i++) {
                MainActivityTest.clickRow(main, i);
                Intent intent = shadowOf(main).getNextStartedActivity();
                boolean usb = classOf(intent) == UsbDfuActivity.class;
                // Screens take their toolbar text from the intent's title and subTitle extras. The
                // exception is UsbDfuActivity, whose title comes from its string resource and
                // whose unset subtitle reads as "null".
                checkOpens(intent, usb ? main.getString(R.string.text_function_test_usb) : intent.getStringExtra("title"),
                        usb ? "null" : intent.getStringExtra("subTitle"));
                opened.add(classOf(intent).getSimpleName());
            }
        }
        // Seven screens over the three channels, one of them the multi-device config screen.
        assertEquals(7, opened.size());
        assertTrue(opened.contains("MulpUpdateConfigActivity"));

        // Built without setup() only to serve as a Context for the intent and the strings;
        // checkOpens starts a separate instance.
        Activity background = Robolectric.buildActivity(BackgroundDfuActivity.class).get();
        checkOpens(new Intent(background, BackgroundDfuActivity.class), background.getString(R.string.text_function_test),
                background.getString(R.string.text_function_test_background));
    }
}
