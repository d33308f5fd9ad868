/*
 * Checks that this package exposes exactly two launcher activities:
 * xfkj.fitpro.activity.SplashActivity and com.realsil.ota.ui.SplashActivity.
 */
package com.legend.FitproMax.app.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void declaresBothLaunchers() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        Set<String> names = new TreeSet<>();
        for (ResolveInfo info : found) {
            names.add(info.activityInfo.name);
        }
        // Set equality ignores order and implementation, so the TreeSet matches Set.of; a third
        // launcher or a missing one fails the test.
        assertEquals(Set.of("com.realsil.ota.ui.SplashActivity", "xfkj.fitpro.activity.SplashActivity"), names);
    }
}
