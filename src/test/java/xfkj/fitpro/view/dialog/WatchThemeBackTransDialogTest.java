/*
 * Shows the dialog in a Robolectric activity and checks that a title set before showing reaches
 * the title view, and that later title and progress calls update the views already on screen.
 */
package xfkj.fitpro.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchThemeBackTransDialogTest {

    @Test
    public void showsTheTitleSetBeforeItWasShownThenTheNewTitleAndProgress() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WatchThemeBackTransDialog dialog = new WatchThemeBackTransDialog();
        dialog.setTitle("1/3");
        dialog.show(activity.getSupportFragmentManager(), "watch-theme-back");
        // show() only commits the fragment transaction, so idling the main looper runs it and
        // creates the dialog's views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/3", dialog.getBinding().tvTitle.getText().toString());
        dialog.setTitle("2/3");
        dialog.updateProgress(40);
        assertEquals("2/3", dialog.getBinding().tvTitle.getText().toString());
        assertEquals(40, dialog.getBinding().progressBar.getProgress());
    }
}
