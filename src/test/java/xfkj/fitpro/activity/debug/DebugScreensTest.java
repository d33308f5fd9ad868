/*
 * Holds the shared helpers for the debug-screen tests and tests several debug activities. Buttons
 * are found by their text in the view tree and clicked, and the looper is idled, so posted work
 * has run before assertions. Toast text is read from either a plain toast or a custom toast view.
 * The tests cover DB debug lists, UI rings and the sleep chart, a round image copy, Watch4 picture
 * decoding, and a screen that has no layout.
 */
package xfkj.fitpro.activity.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.legend.FitproMax.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;
import java.util.List;

import unnamed.AppStorage;
import unnamed.SleepSegment;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sportDetails.SportDetailsModel;
import xfkj.fitpro.model.stand.SportStandModel;
import xfkj.fitpro.view.CircleProgressView;
import xfkj.fitpro.view.SleepChartView;
import xfkj.fitpro.view.WatchThemeView;

@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    /** Clicks the button with this label, as the user would. */
    static void click(Activity activity, String label) {
        // The search starts at the decor view, so buttons anywhere in the window are found. A
        // missing label fails with that label as the message.
        Button button = find(activity.getWindow().getDecorView(), label);
        assertNotNull(label, button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast, plain or with utilcode's toast view. */
    static String toast() {
        // Idling first lets a toast posted from a handler appear. Null comes back when no toast
        // was shown.
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        if (t == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        // A custom-view toast has no plain text, so its message TextView is read instead.
        return ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Depth-first in child order, so the first matching button wins when labels repeat.
     * contentEquals compares the text of any CharSequence, styled or not.
     */
    private static Button find(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = find(((ViewGroup) view).getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void dbDebugInsertsAndListsRecords() {
        SportStandModel stand = new SportStandModel();
        stand.setFlag(1);
        DBHelper.saveSportStandModel(stand);
        // Seeds one stand record and one sport detail, so the list buttons below each have one
        // row; 5888 is the step count looked for later.
        DBHelper.saveDetailsSport(new SportDetailsModel(110, 0, 3855, 5888, 59, new Date()));
        Activity activity = Robolectric.buildActivity(DBDebugActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        click(activity, "Insert drink");
        click(activity, "Insert weight");
        assertEquals(1, DBHelper.getAllDrinkofDay().size());
        assertEquals(1, DBHelper.getAllWeights().size());
        click(activity, "Log weights");

        click(activity, "List stand records");
        assertEquals(1, list.getAdapter().getItemCount());
        click(activity, "List sport details");
        // RecyclerView adds no child views until it is measured and laid out, so getChildAt(0)
        // would be null without these calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().contains("steps=5888"));
        click(activity, "List sport detail groups");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void uiDebugRingsAndSleepChart() {
        Activity activity = Robolectric.buildActivity(DebugUIActivity.class).setup().get();
        CircleProgressView rings = activity.findViewById(R.id.progress_view);
        click(activity, "Ring 1");
        click(activity, "Ring 2");
        click(activity, "Ring 3");
        // Each ring button sets a progress from 0 up to, but not including, 100.
        for (int i = 0; i < 3; i++) assertTrue(rings.getProgress(i) >= 0 && rings.getProgress(i) < 100);
        click(activity, "Reset");
        for (int i = 0; i < 3; i++) assertEquals(0, rings.getProgress(i));

        // The test night is one unbroken run of segments.
        List<SleepSegment> night = ((SleepChartView) activity.findViewById(R.id.sleep_chart)).getData();
        assertEquals(7, night.size());
        // The start of each segment must equal the end of the one before it, with no gap or
        // overlap.
        for (int i = 1; i < night.size(); i++) {
            assertEquals(night.get(i - 1).getEndTime(), night.get(i).getStartTime());
        }
    }

    @Test
    public void imageDebugShowsARoundCopy() {
        Activity activity = Robolectric.buildActivity(ImageDebugActivity.class).setup().get();
        ImageView preview = activity.findViewById(R.id.iv_preview);
        activity.findViewById(R.id.btn_convert).performClick();
        assertTrue(preview.getDrawable() instanceof BitmapDrawable);
        // The copy is square in width and height.
        assertEquals(((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth(),
                ((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void watch4DebugConvertsAndShowsThePictures() {
        Activity activity = Robolectric.buildActivity(DebugWatch4Activity.class).setup().get();
        // Just opening the screen must already have written png.data into the app data dir.
        assertTrue(new File(AppStorage.getDataDir() + "png.data").exists());
        click(activity, "Show png.data");
        WatchThemeView view = activity.findViewById(R.id.theme_view);
        // The file decodes to two bitmaps, and the second one is 8 pixels wide.
        assertEquals(2, view.getBitmaps().size());
        assertEquals(8, view.getBitmaps().get(1).getWidth());

        click(activity, "Convert theme bin");
        boolean logged = false;
        // The conversion shows nothing on screen, so the test looks for this value in the log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) logged |= item.msg.contains("40064006");
        assertTrue(logged);
    }

    @Test
    public void commandBleDebugOpensWithoutLayout() {
        Activity activity = Robolectric.buildActivity(CommandBLEDebugActivity.class).setup().get();
        assertTrue(!activity.isFinishing());
    }
}
