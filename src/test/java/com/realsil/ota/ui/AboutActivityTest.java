/*
 * Robolectric test of the about screen. It checks the toolbar title and the version row, that the
 * app-info row opens the system details page for this package, and that the toolbar's up button
 * finishes the screen.
 */
package com.realsil.ota.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.realsil.ota.R;
import com.realsil.sdk.support.view.SettingsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsVersionOpensAppDetailsAndGoesUp() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar_actionbar);
        assertEquals(activity.getString(R.string.rtk_title_about), toolbar.getTitle().toString());
        SettingsItem version = activity.findViewById(R.id.itemVersion);
        assertEquals("com.realsil.ota-com.realsil.ota", version.getSubTitle().toString());

        activity.findViewById(R.id.itemAppInfo).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The data URI names this package, so the system page opens on the app's own details.
        assertEquals("package:" + activity.getPackageName(), started.getDataString());

        // The up button has no id, so every image button in the toolbar is clicked; the toolbar's
        // navigation button is one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
