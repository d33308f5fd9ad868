/*
 * Drives SplashActivity through first-run consent on the main looper. The first start waits out
 * the splash delay, so the non-cancelable consent dialog is showing. Its privacy link opens
 * UserProtocolActivity. Confirming stores agreement and goes to the debug menu, and later starts
 * skip the dialog. The second test stubs System.exit with a SecurityManager, so pressing cancel
 * can be seen to exit with status 0 and leave agreement unset.
 */
package xfkj.fitpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.legend.FitproMax.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;

import unnamed.DeviceManager;
import xfkj.fitpro.activity.debug.DebugFunctionActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The one-element array lets a caller keep the started activity while the dialog is returned.
     * Idling the main looper for SPLASH_MS runs the delayed step that shows the dialog.
     */
    private AlertDialog startAndWait(SplashActivity[] started) {
        started[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeActivity.SPLASH_MS));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstStartAsksForConsentWithLinksThenOpensTheDebugMenu() {
        SplashActivity[] splash = new SplashActivity[1];
        AlertDialog dialog = startAndWait(splash);
        assertTrue(dialog.isShowing());
        // Not cancelable, so back or an outside touch cannot skip the choice.
        assertFalse(shadowOf(dialog).isCancelable());
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The second clickable span covers the privacy-policy title.
        assertEquals("《Privacy Policy》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        // Clicking the span starts an activity; its intent is then used to build
        // UserProtocolActivity and check the title it shows.
        links[1].onClick(content);
        Intent document = shadowOf(app).getNextStartedActivity();
        UserProtocolActivity shown = Robolectric.buildActivity(UserProtocolActivity.class, document).setup().get();
        assertEquals("Privacy Policy", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());

        dialog.findViewById(R.id.confirm_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(DeviceManager.isPermissionAgreed());
        assertEquals(DebugFunctionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A later start goes straight on, with no second dialog.
        startAndWait(splash);
        // Still one dialog across both starts, because the stored agreement makes the second start
        // skip consent.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(DebugFunctionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("removal")
    public void cancelClosesTheDialogAndExitsTheApp() {
        SplashActivity[] splash = new SplashActivity[1];
        AlertDialog dialog = startAndWait(splash);
        SecurityManager before = System.getSecurityManager();
        // -1 stays there unless System.exit is reached, so the check below tells a missing exit
        // from a wrong status.
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check is let through, so the test can still put the old
            // manager back afterwards.
            @Override
            public void checkPermission(Permission perm) {
            }

            // Records the status and throws, so the exit never stops the test JVM.
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            dialog.findViewById(R.id.cancel_button).performClick();
        } catch (SecurityException expected) {
        } finally {
            // Restored even if the click throws, so later tests run with the usual manager.
            System.setSecurityManager(before);
        }
        assertEquals(0, exitStatus[0]);
        assertFalse(dialog.isShowing());
        assertTrue(splash[0].isFinishing());
        assertFalse(DeviceManager.isPermissionAgreed());
    }
}
