/*
 * Runs the Watch3 watch-face debug screen against a simulated band with three faces and 10,000
 * bytes of face storage. The band is connected before the activity is set up. Each button is
 * followed by up to ten seconds of looper time for the band's replies, and row buttons are found
 * by the face id shown in each list row. The test lists faces, uploads a 2000-byte face with
 * progress in tenths of a percent, refuses to delete the face in use, deletes another, switches
 * faces, and sees a file too big for the free space turned away.
 */
package xfkj.fitpro.activity.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.activity.debug.DebugScreensTest.click;
import static xfkj.fitpro.activity.debug.DebugScreensTest.toast;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.legend.FitproMax.app.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.BandDevice;
import unnamed.WatchThemeConfig;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3Manager;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchTheme3Body;
import xfkj.fitpro.bluetooth.BandLink;

@RunWith(RobolectricTestRunner.class)
public class DebugWatch3ActivityTest {
    private final ActivityController<DebugWatch3Activity> controller = Robolectric.buildActivity(DebugWatch3Activity.class);
    /**
     * Set in the test only after the band is connected, though the controller is built with the
     * instance.
     */
    private DebugWatch3Activity activity;
    private RecyclerView list;

    @After
    public void tearDown() {
        controller.destroy();
        BandLink.disconnect();
    }

    /**
     * Ten seconds of looper time lets multi-step band exchanges, such as an upload, finish before
     * assertions.
     */
    private void run(String button) {
        click(activity, button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** Clicks a button of the row that shows this face id. */
    private void row(long id, int button) {
        // An exact 1000×3000 size makes the list lay out all its rows, so every face row can be
        // searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The trailing comma keeps id 1 from matching a row for watchId=10.
            if (((TextView) row.findViewById(R.id.tv_content)).getText().toString().contains("watchId=" + id + ",")) {
                row.findViewById(button).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return;
            }
        }
        // A missing row fails the test instead of clicking nothing.
        throw new AssertionError("no row for face " + id);
    }

    @Test
    public void facesAreListedUploadedDeletedAndSwitchedOnTheBand() throws IOException {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BandDevice band = BandDevice.place("AA:BB:CC:DD:EE:03", 10_000);
        band.addFace(1, 3000, false);
        band.addFace(2, 1000, false);
        band.addFace(50, 500, true);
        assertTrue(BandLink.connect("AA:BB:CC:DD:EE:03"));
        activity = controller.setup().get();
        list = activity.findViewById(R.id.rv_watch_list);
        TextView status = activity.findViewById(R.id.tv_status);

        run("Query preset faces");
        // One face comes back from the preset query and two from the face list.
        assertEquals(1, list.getAdapter().getItemCount());
        run("Query face list");
        assertEquals(2, list.getAdapter().getItemCount());

        List<Integer> progress = new ArrayList<>();
        WatchTheme3Manager.getInstance().addUpgradeListener(new WatchTheme3Manager.UpgradeListener() {
            public void onStartUpgrade() {
            }

            // Progress is in tenths of a percent: after 512 of 2000 bytes, 512 × 1000 / 2000 =
            // 256, then 512, 768 and 1000 at 2000 bytes.
            public void onStatusChange(int tenths) {
                progress.add(tenths);
            }

            public void onUpgradeSuccess(WatchTheme3Body body) {
            }

            public void onUpgradeFailed(int code, WatchTheme3Body body) {
            }
        });
        run("Add test face");
        assertEquals("onUpgradeSuccess", status.getText().toString());
        // The 2000-byte face goes in 512-byte chunks.
        assertEquals("[256, 512, 768, 1000]", progress.toString());
        assertEquals(3, band.getFaces().size());
        // 10,000 − 3000 − 1000 − 2000 leaves 4000, the figure the free-space toast shows.
        assertEquals(10_000 - 3000 - 1000 - 2000, band.getFreeSpace());
        run("Free space");
        assertEquals("表盘剩余空间：4000", toast());

        row(1, R.id.btn_delete);
        // Face 1 is the one in use, so the band refuses to delete it; deleting face 2 then goes
        // through.
        assertEquals("The face in use cannot be deleted", toast());
        row(2, R.id.btn_delete);
        assertEquals(2, band.getFaces().size());
        run("Query face list");
        assertEquals(2, list.getAdapter().getItemCount());
        row(1, R.id.btn_query_watch_details);
        assertTrue(toast().startsWith("表盘参数信息：WatchParamsEvent{watchId=1, size=3000, used=true"));
        // With the custom face file removed, replace stops at a toast.
        new File(WatchThemeConfig.customWatchPath).delete();
        row(1, R.id.btn_replace);
        assertEquals("没有发现自定义表盘文件", toast());

        // After face 2 is gone, the second entry is the uploaded face; switching to it moves the
        // in-use mark off face 1.
        long added = band.getFaces().get(1).getWatchId();
        row(added, R.id.btn_switch);
        assertTrue(band.getFaces().get(1).isUsed());
        assertFalse(band.getFaces().get(0).isUsed());

        EditText path = activity.findViewById(R.id.et_file_path);
        run("Upload local file");
        // With no path chosen, upload only asks for a file.
        assertEquals("请选择表盘文件", toast());
        File big = new File(activity.getCacheDir(), "big.bin");
        try (FileOutputStream out = new FileOutputStream(big)) {
            // 6000 bytes is more than the 4000 left, so this file must be refused.
            out.write(new byte[6000]);
        }
        run("Choose file");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Handing the picker's result back fills the path field with the chosen file.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        assertEquals(big.getAbsolutePath(), path.getText().toString());
        run("Upload local file");
        // More than the band's free space: it refuses the face.
        assertEquals("onUpgradeFailed:1010", status.getText().toString());
        assertEquals(2, band.getFaces().size());
    }
}
