/*
 * Shows the goal dialogs (steps tape, calorie, sleep and sport wheels) from a bare activity and
 * drives them with synthetic touch drags. Each test stores a target in SPUtils under the dialog's
 * key, so the dialog opens on it. It reads the shown value, then presses OK and cancel in turn,
 * and checks that the listener received the chosen value followed by "cancel". show also requires
 * every dialog to sit full width at the bottom of the window.
 */
package xfkj.fitpro.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.SPUtils;
import com.legend.FitproMax.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TargetDialogsTest {
    /**
     * Listener calls in the order they arrive; JUnit builds a new instance for each test, so the
     * list starts empty.
     */
    private final List<Object> got = new ArrayList<>();

    /** Shows the dialog from a plain activity and checks it sits at the bottom, full width. */
    private View show(DialogFragment dialog) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog.show(activity.getSupportFragmentManager(), "target");
        // Commits the show transaction and creates the dialog, so its window and view exist before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager.LayoutParams params = dialog.getDialog().getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        return dialog.getView();
    }

    private static void drag(View view, float dx, float dy) {
        // A down at (100,100), one move by the offset and an up at the same point form a single
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    /** Drags the wheel up by the given rows (the wheel shows five) and returns its label. */
    private static String turn(View root, float rows) {
        View wheel = root.findViewById(R.id.wheelview);
        // The wheel shows five rows, so one row is height/5 pixels and the negative offset drags
        // up. Zero rows leaves the wheel still and reads the starting label.
        drag(wheel, 0, -rows * wheel.getHeight() / 5);
        return wheel.getContentDescription().toString();
    }

    private void okThenCancel(View root) {
        root.findViewById(R.id.tv_ok).performClick();
        root.findViewById(R.id.tv_cancel).performClick();
    }

    @Test
    public void stepsTapeStartsOnTargetShowsItsValueAndHandsItOn() {
        SPUtils.getInstance().put("target_steps", 5000);
        StepsChoiseDialog dialog = new StepsChoiseDialog();
        dialog.setListener(new StepsChoiseDialog.OnStepsChoiseListener() {
            public void onStepsChosen(int steps) { got.add(steps); }
            public void onCancel() { got.add("cancel"); }
        });
        View root = show(dialog);
        TextView steps = root.findViewById(R.id.tv_steps);
        assertEquals("5000", steps.getText().toString());
        // Drags far beyond either end clamp the tape: rightward stops at 1000, leftward at 20000.
        drag(root.findViewById(R.id.tapeView), 1e6f, 0);
        assertEquals("1000", steps.getText().toString());
        drag(root.findViewById(R.id.tapeView), -1e6f, 0);
        assertEquals("20000", steps.getText().toString());
        okThenCancel(root);
        assertEquals(Arrays.asList(20000, "cancel"), got);
    }

    @Test
    public void calorieWheelStartsOnTargetAndHandsOnTheTurnedValue() {
        SPUtils.getInstance().put("target_cal", 300);
        TargetCalDialog dialog = new TargetCalDialog();
        dialog.setListener(new TargetCalDialog.OnCalTargetListener() {
            public void onTargetSelected(int target) { got.add(target); }
            public void cancel() { got.add("cancel"); }
        });
        View root = show(dialog);
        assertEquals("300", turn(root, 0));
        // Two rows up from 300 lands on 320, so the wheel steps by 10.
        assertEquals("320", turn(root, 2));
        okThenCancel(root);
        assertEquals(Arrays.asList(320, "cancel"), got);
    }

    @Test
    public void sleepWheelWrapsRoundFromTenHoursToOne() {
        SPUtils.getInstance().put("target_sleep", 10);
        TargetSleepDialog dialog = new TargetSleepDialog();
        dialog.setListener(new TargetSleepDialog.OnSleepTargetListener() {
            public void onTargetSelected(int target) { got.add(target); }
            public void cancel() { got.add("cancel"); }
        });
        View root = show(dialog);
        assertEquals("10", turn(root, 0));
        // One row up from 10 wraps round to 1.
        assertEquals("1", turn(root, 1));
        okThenCancel(root);
        assertEquals(Arrays.asList(1, "cancel"), got);
    }

    @Test
    public void sportWheelShowsMinutesAndStopsAtTwoHours() {
        SPUtils.getInstance().put("target_sport_time", 30);
        TargetSportDialog dialog = new TargetSportDialog();
        dialog.setListener(new TargetSportDialog.OnSportTargetListener() {
            public void onTargetSelected(TargetSportDialog.TargetItem target) {
                got.add(target.getValue() + "/" + target.getUnit());
            }
            public void cancel() { got.add("cancel"); }
        });
        View root = show(dialog);
        assertEquals("30min", turn(root, 0));
        // A 100-row drag stops at 120min. The listener gets the value as a float (120.0) with unit
        // 0.
        assertEquals("120min", turn(root, 100));
        okThenCancel(root);
        assertEquals(Arrays.asList("120.0/0", "cancel"), got);
    }

    @Test
    public void storedTargetsOffTheListStartAtTheFirstItem() {
        // Values not on the lists (calories 2005, sleep 12, sport 7) open on each wheel's first
        // item: 10, 1 and 5min.
        SPUtils.getInstance().put("target_cal", 2005);
        SPUtils.getInstance().put("target_sleep", 12);
        SPUtils.getInstance().put("target_sport_time", 7);
        assertEquals("10", turn(show(new TargetCalDialog()), 0));
        assertEquals("1", turn(show(new TargetSleepDialog()), 0));
        assertEquals("5min", turn(show(new TargetSportDialog()), 0));
    }
}
