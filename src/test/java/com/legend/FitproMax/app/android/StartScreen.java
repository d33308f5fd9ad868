/*
 * Opens one app screen under Robolectric with native graphics, follows the screens it opens by
 * itself, then prints the visible texts and the latest toast and saves a PNG. start builds the
 * intent. settle builds and follows activities while grantRequestedPermissions answers their
 * permission requests. collectTexts and writePng then read the final activity and any dialog still
 * showing. fitserver.FitServer is started before any screen is built.
 */
package com.legend.FitproMax.app.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: starts a screen of the app under Robolectric as a phone would, lets it
 * settle (following the screens it opens by itself and granting the permissions they ask for),
 * prints the texts it shows and writes a PNG of it under target/. The screen is named by -Dscreen=<activity class>; a launcher activity is
 * started by its launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    static final String DEFAULT_SCREEN = "xfkj.fitpro.activity.SplashActivity";

    @Test
    public void start() throws Exception {
        fitserver.FitServer.start();
        // A missing -Dscreen property and an empty one both fall back to DEFAULT_SCREEN.
        String screen = System.getProperty("screen", "");
        if (screen.isEmpty()) {
            screen = DEFAULT_SCREEN;
        }
        android.content.Context context = RuntimeEnvironment.getApplication();
        // A plain explicit intent. For a screen that is also a launcher activity, it is replaced
        // below by the MAIN / LAUNCHER intent with the same component, so the screen gets the
        // action and category a home-screen tap would send.
        Intent intent = new Intent().setComponent(new ComponentName(context, screen));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        for (android.content.pm.ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.name.equals(screen)) {
                intent = new Intent(launcher).setComponent(intent.getComponent());
            }
        }
        Activity activity = settle(intent);
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        // Only the latest dialog is read, and only while it is showing; its texts follow the
        // activity's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        File png = new File("target/screen-" + activity.getClass().getSimpleName() + ".png");
        writePng(activity, dialog != null && dialog.isShowing() ? dialog : null, png);
        System.out.println("PNG: " + png.getAbsolutePath());
        // Fails when the screen shows no visible text at all or the PNG came out empty.
        assertFalse(texts.isEmpty());
        assertTrue(png.length() > 0);
    }

    /** Starts the screen and follows each screen it starts by itself, up to five. */
    private static Activity settle(Intent intent) {
        // setup() takes the activity through create, start and resume before any hop runs.
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        // Each hop grants pending permissions, runs the main looper for 3 s of clock time and
        // follows the next started activity. It stops when there is none, when the intent has no
        // component, or when it is another package's activity. At most six activities are built,
        // and the last one only gets the closing second of idling, with no permission grant.
        for (int hop = 0; hop < 5; hop++) {
            grantRequestedPermissions(activity);
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(activity.getPackageName())) {
                break;
            }
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        // One more second lets the final screen settle before it is read.
        ShadowLooper.idleMainLooper(Duration.ofSeconds(1).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        return activity;
    }

    /** Answers the screen's permission request as a user tapping Allow would. */
    private static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        // A permission request can also be recorded as a started activity; taking it off the queue
        // keeps settle from treating it as the next screen.
        Intent dialog = shadowOf(activity).peekNextStartedActivity();
        if (dialog != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.getAction())) {
            shadowOf(activity).getNextStartedActivity();
        }
        // The int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as granted.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // A class name that does not exist fails with an IllegalArgumentException naming the
            // screen.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No such screen: " + intent.getComponent().getClassName(), e);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // Invisible and gone views are skipped together with all their children. The rest is
        // walked depth first, so texts come in layout-tree order, buttons and edit fields
        // included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void writePng(Activity activity, Dialog dialog, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1 x 1 when the decor view has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            // Centres the dialog over the screen: a 1080 x 1920 screen and an 800 x 600 dialog
            // give a shift of (140, 660).
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        // Creates target/ when it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
