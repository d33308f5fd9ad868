/*
 * Robolectric tests of the main screen. The floating channel buttons switch among the GATT, USB
 * and SPP function lists, the choice carries over into a freshly built screen, and each row starts
 * its upgrade screen with title and subtitle extras. The drawer test checks that back closes the
 * drawer first and that menu items open the about screen, the language-specific help and FAQ pages
 * and the settings screen, where toggling throughput changes OtaSettings. rowTitles and clickRow
 * are public static and usable from other tests.
 */
package com.realsil.ota.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.realsil.ota.R;
import com.realsil.ota.function.GattDfuActivity;
import com.realsil.ota.function.SppDfuActivity;
import com.realsil.sdk.dfu.support.settings.SettingsActivity;
import com.realsil.sdk.support.ui.LocalAssetHtmlActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.OtaSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Captured at construction so that restoreLocale can undo the Locale.setDefault calls of the
     * drawer test.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running posted main-thread work lets the list and title settle before the test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static List<String> rowTitles(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Nothing lays out views here on its own, so the list is measured and laid out on a 1080
        // by 1920 area to make it create its row views; only rows that fit are counted.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.rtk_function_title)).getText().toString());
        }
        return titles;
    }

    public static void clickRow(MainActivity activity, int index) {
        // Called for its layout side effect, so that the row at index exists before it is clicked.
        rowTitles(activity);
        ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getChildAt(index).performClick();
    }

    private static String title(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getTitle().toString();
    }

    @Test
    public void channelButtonsSwitchTheStoredFunctionListAndARowOpensItsScreen() {
        MainActivity activity = start();
        // GATT is the channel on first start, with three rows.
        assertEquals(activity.getString(R.string.text_function_test_gatt), title(activity));
        assertEquals(Arrays.asList("HID", activity.getString(R.string.text_function_test),
                activity.getString(R.string.text_mulp_upgrade)), rowTitles(activity));

        activity.findViewById(R.id.fabUsb).performClick();
        assertEquals(activity.getString(R.string.text_function_test_usb), title(activity));
        assertEquals(2, rowTitles(activity).size());
        activity.findViewById(R.id.fabSpp).performClick();
        assertEquals(activity.getString(R.string.text_function_test_spp), title(activity));
        assertEquals(Arrays.asList("Headset", activity.getString(R.string.text_function_test)), rowTitles(activity));

        // A second screen starts on SPP, the channel last picked, so the choice is stored rather
        // than held only in the first screen.
        MainActivity again = start();
        assertEquals(activity.getString(R.string.text_function_test_spp), title(again));
        clickRow(again, 1);
        Intent started = shadowOf(again).getNextStartedActivity();
        assertEquals(SppDfuActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(activity.getString(R.string.text_function_test), started.getStringExtra("title"));
        // Row 1 passes its title and its subtitle as extras to SppDfuActivity.
        assertEquals("8763B", started.getStringExtra("subTitle"));

        again.findViewById(R.id.fabGatt).performClick();
        // After switching back to GATT, the same index opens GattDfuActivity.
        clickRow(again, 1);
        assertEquals(GattDfuActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerOpensAboutHelpPagesAndSettingsAndBackClosesItFirst() throws Exception {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back closes it instead of finishing the screen.
        activity.onBackPressed();
        for (int i = 0; i < 20; i++) { // the drawer slides shut as it is drawn
            // Twenty steps of 50 ms give one second of looper time, and computeScroll after each
            // step moves the slide on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        ShadowActivity shadow = shadowOf(activity);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Each page URL follows the default locale: html-en or html-zh, with faq.html or
        // user_guide.html inside.
        for (String language : new String[]{"en", "zh"}) {
            Locale.setDefault(new Locale(language));
            for (int item : new int[]{R.id.nav_faq, R.id.nav_help}) {
                nav.getMenu().performIdentifierAction(item, 0);
                Intent page = shadow.getNextStartedActivity();
                assertEquals(LocalAssetHtmlActivity.class.getName(), page.getComponent().getClassName());
                String url = page.getStringExtra("url");
                String file = "html-" + language + (item == R.id.nav_faq ? "/faq.html" : "/user_guide.html");
                assertEquals("file:///android_asset/" + file, url);
                // Opening the asset throws if the file is missing, so both pages must exist for
                // each language.
                activity.getAssets().open(file).close();
            }
        }

        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Request code 0x100, that is 256.
        assertEquals(0x100, settings.requestCode);

        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Throughput starts off, so the click below must be what turns it on.
        assertFalse(OtaSettings.getInstance().isThroughputEnabled());
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) screen.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = fragment.getListView();
        list.measure(0, 0);
        // A 10000-pixel-tall layout makes every preference row exist, so the search by title
        // cannot miss an off-screen row.
        list.layout(0, 0, 1080, 10000);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(android.R.id.title);
            // Rows without a title view are skipped, and the last row whose title matches is the
            // one kept.
            if (text != null && text.getText().toString().equals(screen.getString(R.string.rtk_pref_throughput))) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(row);
        row.performClick();
        assertTrue(OtaSettings.getInstance().isThroughputEnabled());
    }
}
