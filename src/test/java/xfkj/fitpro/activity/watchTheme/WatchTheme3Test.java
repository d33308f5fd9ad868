package xfkj.fitpro.activity.watchTheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.legend.FitproMax.app.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import fitserver.FitServer;
import unnamed.BandDevice;
import unnamed.WatchItem;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3Activity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3ListActivity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3SettingsActivity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.adapter.WatchThemeItemAdapter;
import xfkj.fitpro.bluetooth.BandLink;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;

/**
 * The watch-face screens against the server stand-in (started here) and a band holding faces 101
 * (shown) and 103, with the dial info the debug menu stores (LJ937, 240x296).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1000dp")
public class WatchTheme3Test {
    static final String BAND = "FF:FF:FF:FF:FF:FF";
    BandDevice band;

    @Before
    public void setUp() throws Exception {
        FitServer.start();
        band = BandDevice.place(BAND, 10_000);
        band.addFace(101, 100, false);
        band.addFace(103, 100, false);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertTrue(BandLink.connect(BAND));
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FitServer.stop();
    }

    /** Opens the watch-face home from the debug menu, with its fake dial info stored. */
    WatchTheme3Activity openHome() {
        ClockDialInfoBody dial = new ClockDialInfoBody();
        dial.setDevId(BAND);
        dial.setMainModel("LJ937");
        dial.setScreenType(0);
        dial.setWidth((short) 240);
        dial.setHeight((short) 296);
        DBHelper.saveClockDialInfo(dial);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchTheme3Activity.class).putExtra("EXTRA_DEBUG", true);
        WatchTheme3Activity home = Robolectric.buildActivity(WatchTheme3Activity.class, intent).setup().get();
        RecyclerView rows = home.findViewById(R.id.rv_watch_theme3);
        waitFor(() -> rows.getChildCount() == 3 && ids(row(rows, 0)).size() == 2);
        return home;
    }

    static RecyclerView row(RecyclerView rows, int index) {
        return rows.getChildAt(index).findViewById(R.id.item_list);
    }

    static List<Long> ids(RecyclerView list) {
        List<Long> ids = new java.util.ArrayList<>();
        for (Object face : ((WatchThemeItemAdapter) list.getAdapter()).getData()) {
            ids.add(((xfkj.fitpro.model.sever.reponse.WatchThemeResponse) face).getId());
        }
        return ids;
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    static DialogFragment dialog(AppCompatActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment instanceof DialogFragment && fragment.isAdded() ? (DialogFragment) fragment : null;
    }

    boolean used(long id) {
        for (WatchItem face : band.getFaces()) {
            if (face.getWatchId() == id) {
                return face.isUsed();
            }
        }
        return false;
    }

    @Test
    public void homeShowsMyFacesFirstAndTheStoreGroupsSelectsAndOpensMore() {
        WatchTheme3Activity home = openHome();
        RecyclerView rows = home.findViewById(R.id.rv_watch_theme3);
        TextView mine = rows.getChildAt(0).findViewById(R.id.tv_title);
        waitFor(() -> mine.getText().toString().contains("9.57"));
        assertEquals("[101, 103]", ids(row(rows, 0)).toString());
        assertEquals("[102]", ids(row(rows, 1)).toString());
        assertEquals("[104]", ids(row(rows, 2)).toString());

        row(rows, 0).getChildAt(1).findViewById(R.id.frm_preview).performClick();
        waitFor(() -> used(103) && ids(row(rows, 0)).get(0) == 103);

        rows.getChildAt(1).findViewById(R.id.tv_more).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult more = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1999, more.requestCode);
        assertEquals(WatchTheme3ListActivity.class.getName(), more.intent.getComponent().getClassName());
    }

    /** Opens a group's "more" from the home and starts the screen it asks for. */
    <A extends AppCompatActivity> A openMore(WatchTheme3Activity home, int row, Class<A> screen) {
        RecyclerView rows = home.findViewById(R.id.rv_watch_theme3);
        rows.getChildAt(row).findViewById(R.id.tv_more).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the prompt shown under this tag and confirms it. */
    static void confirm(AppCompatActivity activity, String tag) {
        waitFor(() -> dialog(activity, tag) != null);
        dialog(activity, tag).requireView().findViewById(R.id.tv_prompt_confirm).performClick();
    }

    @Test
    public void storeListInstallsATappedFaceAfterThePromptAndDropsIt() {
        WatchTheme3ListActivity list = openMore(openHome(), 2, WatchTheme3ListActivity.class);
        RecyclerView grid = list.findViewById(R.id.list);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.frm_preview).performClick();
        confirm(list, "showCommonPromptDialog");
        waitFor(() -> band.getFaces().size() == 3 && grid.getAdapter().getItemCount() == 0);
        assertEquals(104, band.getFaces().get(2).getWatchId());
        assertEquals(100, shadowOf(list).getResultCode());
    }

    @Test
    public void myFacesSelectsOnTapAndDeletesInManageModeAfterThePrompt() {
        WatchTheme3SettingsActivity mine = openMore(openHome(), 0, WatchTheme3SettingsActivity.class);
        RecyclerView grid = mine.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.frm_preview).performClick();
        waitFor(() -> used(103));
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.delete).getVisibility());
        mine.findViewById(R.id.tv_right).performClick();
        waitFor(() -> grid.getChildAt(0).findViewById(R.id.delete).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.delete).getVisibility());
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm(mine, "delete");
        waitFor(() -> band.getFaces().size() == 1 && grid.getAdapter().getItemCount() == 1);
        assertEquals(103, band.getFaces().get(0).getWatchId());
        assertEquals(100, shadowOf(mine).getResultCode());
    }
}
