/*
 * Exercises the watch-face home, store list, my-faces and details screens end to end under
 * Robolectric, against FitServer and a BandDevice connected through BandLink. Server answers and
 * band replies arrive off the main thread, so tests never count looper passes. Instead, waitFor
 * keeps idling the main looper and sleeping until a condition holds or 20 s pass. Navigation is
 * followed by reading the intent a click started from the shadow activity or application and
 * building that screen by hand. Prompts are found by fragment tag and confirmed through their
 * confirm view. Results are read back from the band's faces, used flags and styles, the adapters,
 * the result codes and WatchThemeHelper.
 */
package xfkj.fitpro.activity.watchTheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import fitserver.FitServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.ApiClient;
import unnamed.AppStorage;
import unnamed.BandDevice;
import unnamed.FitApi;
import unnamed.WatchItem;
import unnamed.WatchThemeHelper;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3Activity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3DetailsActivity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3ListActivity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3Manager;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3SettingsActivity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.adapter.WatchThemeItemAdapter;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchTheme3Body;
import xfkj.fitpro.bluetooth.BandLink;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;
import xfkj.fitpro.view.dialog.WatchThemeDialog;

/**
 * The watch-face screens against the server stand-in (started here) and a band holding faces 101
 * (shown) and 103, with the dial info the debug menu stores (LJ937, 240x296).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1000dp")
public class WatchTheme3Test {
    /**
     * One string serves to place the band, to connect to it and as the stored dial info's device
     * id, so the dial info matches the connected band.
     */
    static final String BAND = "FF:FF:FF:FF:FF:FF";
    /**
     * Replaced by placeBand and by the edited-face test; used and the face-count checks always
     * read the current one.
     */
    BandDevice band;

    @Before
    public void setUp() throws Exception {
        FitServer.start();
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Leaves far more room than the two 100-byte faces need; the low-space test re-places the
        // band with 250 instead.
        placeBand(10_000);
    }

    /** Connects to a band holding faces 101 (shown) and 103 of 100 bytes each, and this much space. */
    void placeBand(long space) {
        band = BandDevice.place(BAND, space);
        band.addFace(101, 100, false);
        band.addFace(103, 100, false);
        // Fails the test at once if the band cannot be connected, rather than later inside a
        // screen.
        assertTrue(BandLink.connect(BAND));
    }

    @After
    public void tearDown() {
        // Runs a second of delayed main-looper work that the test left behind, so it cannot run
        // during the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** One server for the class: the app keeps the details it loaded, with their file URLs. */
    @AfterClass
    public static void stopServer() {
        FitServer.stop();
    }

    /** Opens the watch-face home from the debug menu, with its fake dial info stored. */
    WatchTheme3Activity openHome() {
        WatchTheme3Activity home = startHome();
        RecyclerView rows = home.findViewById(R.id.rv_watch_theme3);
        // Requires all three group rows, and also that row 0 lists as many faces as the band
        // holds; three rows alone can appear before my faces are filled.
        waitFor(() -> rows.getChildCount() == 3 && ids(row(rows, 0)).size() == band.getFaces().size());
        return home;
    }

    /** Stores the debug menu's fake dial info and starts the home, not waiting for its groups. */
    static WatchTheme3Activity startHome() {
        ClockDialInfoBody dial = new ClockDialInfoBody();
        dial.setDevId(BAND);
        dial.setMainModel("LJ937");
        dial.setScreenType(0);
        dial.setWidth((short) 240);
        dial.setHeight((short) 296);
        DBHelper.saveClockDialInfo(dial);
        // The EXTRA_DEBUG flag opens the home the way the debug menu does, after the dial info for
        // BAND has been saved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchTheme3Activity.class).putExtra("EXTRA_DEBUG", true);
        return Robolectric.buildActivity(WatchTheme3Activity.class, intent).setup().get();
    }

    @Test
    public void myFacesComeFromTheLatestRequestWhenTheFirstIdlessAnswerArrivesLast() throws Exception {
        // The app's client, answering one request at a time and holding the answers for the test.
        List<Runnable> answers = new java.util.concurrent.CopyOnWriteArrayList<>();
        // A single allowed request makes the client run the home's calls strictly one after
        // another.
        Dispatcher oneAtATime = new Dispatcher();
        oneAtATime.setMaxRequests(1);
        Field api = ApiClient.class.getDeclaredField("api");
        api.setAccessible(true);
        // getApi is called before the static field is replaced, so whatever it sets up is already
        // in place and the client set below is the one used.
        ApiClient.getApi();
        // Retrofit hands each response callback to the callback executor; adding it to answers
        // holds it back until the test runs it.
        api.set(null, new Retrofit.Builder().baseUrl(ApiClient.getBaseUrl()).callbackExecutor(answers::add)
                .client(new OkHttpClient.Builder().dispatcher(oneAtATime).build())
                .addConverterFactory(GsonConverterFactory.create()).build().create(FitApi.class));
        try {
            WatchTheme3Activity home = startHome();
            // All answered (the homes of earlier tests ask too), then handed over latest first.
            waitFor(() -> answers.size() > 1 && oneAtATime.runningCallsCount() + oneAtATime.queuedCallsCount() == 0);
            // The answers run in reverse, so the earliest request, the one without an id, is
            // handled last. My-faces must still show the two faces from the latest request.
            for (int i = answers.size() - 1; i >= 0; i--) {
                answers.get(i).run();
            }
            assertEquals(2, home.getWatchThemeGroups().get(0).getList().size());
        } finally {
            // Takes the replaced client out of the static field even when an assertion failed.
            api.set(null, null);
        }
    }

    /**
     * The inner face list of the group row at this index; row 0 is my faces.
     */
    static RecyclerView row(RecyclerView rows, int index) {
        return rows.getChildAt(index).findViewById(R.id.item_list);
    }

    static List<Long> ids(RecyclerView list) {
        List<Long> ids = new java.util.ArrayList<>();
        // Every adapter item is cast to WatchThemeResponse; a row holding anything else fails with
        // a ClassCastException.
        for (Object face : ((WatchThemeItemAdapter) list.getAdapter()).getData()) {
            ids.add(((xfkj.fitpro.model.sever.reponse.WatchThemeResponse) face).getId());
        }
        return ids;
    }

    /** Runs the main looper until done, for up to 20 s. */
    static void waitFor(BooleanSupplier done) {
        // The condition is checked first, so an already-true condition returns at once. Each pass
        // checks the deadline, runs 20 ms of looper time, then sleeps 5 ms of real time so
        // background threads can post their results.
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean(); ) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static DialogFragment dialog(AppCompatActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null both for a missing tag and for a fragment that is not yet added or already removed,
        // so a dismissed dialog counts as gone.
        return fragment instanceof DialogFragment && fragment.isAdded() ? (DialogFragment) fragment : null;
    }

    /**
     * False both for an unused face and for an id the band does not hold.
     */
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
        // Waits until the my-faces title holds this figure, showing the band's details have
        // reached the header.
        waitFor(() -> mine.getText().toString().contains("9.57"));
        // Row order is my faces, then the two store groups, holding 102 and 104.
        assertEquals("[101, 103]", ids(row(rows, 0)).toString());
        assertEquals("[102]", ids(row(rows, 1)).toString());
        assertEquals("[104]", ids(row(rows, 2)).toString());

        // Tapping the second face (103) makes it the used face on the band and moves it to the
        // front of my faces.
        row(rows, 0).getChildAt(1).findViewById(R.id.frm_preview).performClick();
        waitFor(() -> used(103) && ids(row(rows, 0)).get(0) == 103);

        rows.getChildAt(1).findViewById(R.id.tv_more).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult more = shadowOf(home).getNextStartedActivityForResult();
        // The group's "more" opens the store list for a result with request code 1999.
        assertEquals(1999, more.requestCode);
        assertEquals(WatchTheme3ListActivity.class.getName(), more.intent.getComponent().getClassName());
    }

    /** Opens a group's "more" from the home and starts the screen it asks for. */
    <A extends AppCompatActivity> A openMore(WatchTheme3Activity home, int row, Class<A> screen) {
        RecyclerView rows = home.findViewById(R.id.rv_watch_theme3);
        rows.getChildAt(row).findViewById(R.id.tv_more).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        // Fails unless the click started the expected screen; the screen is then built from that
        // same intent so its extras carry over.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the prompt shown under this tag and confirms it. */
    static void confirm(AppCompatActivity activity, String tag) {
        waitFor(() -> dialog(activity, tag) != null);
        // Looked up again after the wait, because the wait holds no reference to the dialog it
        // found.
        dialog(activity, tag).requireView().findViewById(R.id.tv_prompt_confirm).performClick();
    }

    @Test
    public void storeListInstallsATappedFaceAfterThePromptAndDropsIt() {
        WatchTheme3ListActivity list = install104(openHome());
        waitFor(() -> dialog(list, "showWatchThemeDialog") != null);
        WatchThemeDialog upload = (WatchThemeDialog) dialog(list, "showWatchThemeDialog");
        // The screen's own listener is kept and wrapped, so every callback still reaches the
        // screen while successes are recorded.
        WatchThemeDialog.OnUpgradeListener screen = upload.upgradeListener;
        List<Integer> successes = new java.util.ArrayList<>();
        upload.setUpgradeListener(new WatchThemeDialog.OnUpgradeListener() {
            public void onUpgradeSuccess(WatchTheme3Body body) {
                successes.add(body.getWatchID());
                screen.onUpgradeSuccess(body);
            }

            public void onUpgradeError(int errorCode, WatchThemeDetailsResponse themeDetails) {
                screen.onUpgradeError(errorCode, themeDetails);
            }
        });
        RecyclerView grid = list.findViewById(R.id.list);
        // Waits until the band holds a third face and the installed face has been dropped from the
        // store grid.
        waitFor(() -> band.getFaces().size() == 3 && grid.getAdapter().getItemCount() == 0);
        // Runs late callbacks before reading the result code and the recorded successes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The new face is added after 101 and 103, the screen reports result 100, and exactly one
        // success, for 104, was seen.
        assertEquals(104, band.getFaces().get(2).getWatchId());
        assertEquals(100, shadowOf(list).getResultCode());
        assertEquals("[104]", successes.toString());
    }

    @Test
    public void myFacesSelectsOnTapAndDeletesInManageModeAfterThePrompt() {
        WatchTheme3SettingsActivity mine = openMore(openHome(), 0, WatchTheme3SettingsActivity.class);
        RecyclerView grid = mine.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getChildCount() == 2);
        // Tapping the second face (103) selects it on the band.
        grid.getChildAt(1).findViewById(R.id.frm_preview).performClick();
        waitFor(() -> used(103));
        // Delete buttons stay hidden until manage mode is switched on through tv_right.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.delete).getVisibility());
        mine.findViewById(R.id.tv_right).performClick();
        waitFor(() -> grid.getChildAt(0).findViewById(R.id.delete).getVisibility() == View.VISIBLE);
        // In manage mode, only the face not in use (child 0) offers delete; the used 103 (child 1)
        // does not, and it is the face left on the band.
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.delete).getVisibility());
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm(mine, "delete");
        waitFor(() -> band.getFaces().size() == 1 && grid.getAdapter().getItemCount() == 1);
        assertEquals(103, band.getFaces().get(0).getWatchId());
        assertEquals(100, shadowOf(mine).getResultCode());
    }

    /** Opens the store list of Sports, taps face 104 and confirms its prompt. */
    WatchTheme3ListActivity install104(WatchTheme3Activity home) {
        // Row 2 is the group holding face 104.
        WatchTheme3ListActivity list = openMore(home, 2, WatchTheme3ListActivity.class);
        RecyclerView grid = list.findViewById(R.id.list);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.frm_preview).performClick();
        confirm(list, "showCommonPromptDialog");
        return list;
    }

    /** Taps the upload dialog's "Stop" and confirms the prompt it asks with. */
    static void stop(DialogFragment upload) {
        upload.requireView().findViewById(R.id.ll_stop_update).performClick();
        // Commits the child transaction now, so the "showTips" prompt the stop opened can be found
        // and its view is available.
        upload.getChildFragmentManager().executePendingTransactions();
        ((DialogFragment) upload.getChildFragmentManager().findFragmentByTag("showTips")).requireView().findViewById(R.id.tv_prompt_confirm).performClick();
    }

    @Test
    public void stopAsksThenCancelsTheUploadAndTheBandDoesNotGetTheFace() throws InterruptedException {
        WatchTheme3ListActivity list = install104(openHome());
        // The band answers at once: run the looper a task at a time to stop between the chunks.
        for (long end = System.currentTimeMillis() + 20_000; !WatchTheme3Manager.getInstance().isUpgrading(); ) {
            assertTrue(System.currentTimeMillis() < end);
            // A zero next-task time means nothing is scheduled yet, so the loop sleeps and lets
            // background work post. Otherwise it runs exactly one task, to catch the first moment
            // the manager reports upgrading.
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                Thread.sleep(1);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        stop(dialog(list, "showWatchThemeDialog"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the stop, the upload dialog is gone and the band still holds only its two faces.
        assertNull(dialog(list, "showWatchThemeDialog"));
        assertEquals(2, band.getFaces().size());
    }

    @Test
    public void stopWhileTheFileIsFetchedKeepsTheFaceOffTheBand() {
        WatchTheme3ListActivity list = install104(openHome());
        waitFor(() -> dialog(list, "showWatchThemeDialog") != null);
        stop(dialog(list, "showWatchThemeDialog"));
        // Waits until the fetched file exists, so the point where an upload would begin has passed
        // before checking the band.
        waitFor(() -> new java.io.File(AppStorage.getRootPath() + "104_out_preview.bin").exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, band.getFaces().size());
    }

    @Test
    public void lackOfSpaceOpensMyFacesInUpgradeModeWhichReturns101OnceEnoughIsFreed() {
        // With 250 bytes and two 100-byte faces, the band lacks room for 104, so the install asks
        // through "showTips".
        placeBand(250);
        WatchTheme3ListActivity list = install104(openHome());
        confirm(list, "showTips");
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        // The lack-of-space prompt opens my faces for a result with request code 1100.
        assertEquals(1100, open.requestCode);
        WatchTheme3SettingsActivity mine = Robolectric.buildActivity(WatchTheme3SettingsActivity.class, open.intent).setup().get();
        RecyclerView grid = mine.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getChildCount() == 1);
        // Only 103 is listed; the face in use, 101, is not offered.
        assertEquals("[103]", ids(grid).toString());
        grid.getChildAt(0).findViewById(R.id.frm_preview).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // In this mode a tap does not select the face on the band.
        assertFalse(used(103));
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm(mine, "delete");
        waitFor(mine::isFinishing);
        // Freeing enough space finishes the screen with result 101 and hands back face 104's
        // details under EXTRA_WATCH_THEME_DATA.
        assertEquals(101, shadowOf(mine).getResultCode());
        assertEquals(104, ((WatchThemeDetailsResponse) shadowOf(mine).getResultIntent().getSerializableExtra("EXTRA_WATCH_THEME_DATA")).getId());
    }

    @Test
    public void myFacesWhenEmptyOffersSyncWhichStoresTheBandsFaces() {
        List<WatchItem> faces = new java.util.ArrayList<>(band.getFaces());
        // The band is emptied before the home loads, so my faces opens with its empty state: the
        // grid and the manage button are hidden.
        band.getFaces().clear();
        WatchTheme3SettingsActivity mine = openMore(openHome(), 0, WatchTheme3SettingsActivity.class);
        assertEquals(View.GONE, mine.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_right).getVisibility());
        // The faces are restored only on the band; the sync button must fetch them into
        // WatchThemeHelper's list.
        band.getFaces().addAll(faces);
        mine.findViewById(R.id.btn_action).performClick();
        waitFor(() -> WatchThemeHelper.getWatchList().size() == 2);
    }

    /** Taps "edit" on the shown face of my faces (103) on the home and starts the details it opens. */
    static WatchTheme3DetailsActivity openDetails(WatchTheme3Activity home) {
        RecyclerView rows = home.findViewById(R.id.rv_watch_theme3);
        // The edit button is the first face's btn_install, and it is waited for until visible. The
        // details screen is started without a result, so it is read from the shadow application.
        waitFor(() -> row(rows, 0).getChildAt(0).findViewById(R.id.btn_install).getVisibility() == View.VISIBLE);
        row(rows, 0).getChildAt(0).findViewById(R.id.btn_install).performClick();
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        return Robolectric.buildActivity(WatchTheme3DetailsActivity.class, app.getNextStartedActivity()).setup().get();
    }

    @Test
    public void detailsOfTheEditableFaceMarkTheChoiceAndApplyUploadsItWithTheChosenStyles() {
        WatchTheme3Activity home = openHome();
        RecyclerView rows = home.findViewById(R.id.rv_watch_theme3);
        // Selects 103 first, making it the shown face at the front of row 0, the one openDetails
        // edits.
        row(rows, 0).getChildAt(1).findViewById(R.id.frm_preview).performClick();
        waitFor(() -> used(103) && ids(row(rows, 0)).get(0) == 103);
        WatchTheme3DetailsActivity details = openDetails(home);
        // The second child of the styles container is the time-style list.
        RecyclerView times = (RecyclerView) ((android.view.ViewGroup) details.findViewById(R.id.ll_details_styles)).getChildAt(1);
        // A non-null img_selected background marks the chosen style, and only one style is marked
        // at a time.
        assertNotNull(times.getChildAt(0).findViewById(R.id.img_selected).getBackground());
        assertNull(times.getChildAt(1).findViewById(R.id.img_selected).getBackground());
        times.getChildAt(1).performClick();
        waitFor(() -> times.getChildAt(1).findViewById(R.id.img_selected).getBackground() != null);
        assertNull(times.getChildAt(0).findViewById(R.id.img_selected).getBackground());
        details.findViewById(R.id.btn_details_apply).performClick();
        // Waits until the band records styles for 103, then checks the array the apply sent after
        // the second time style was chosen.
        waitFor(() -> band.getStyles(103) != null);
        assertEquals("[2, 1]", java.util.Arrays.toString(band.getStyles(103)));
    }

    @Test
    public void anEditedFaceLackingSpaceCountsItsOwnUploadSizeInUpgradeMode() {
        // 90 bytes of space with faces of 40 (103, added first so it is the editable face) and 30
        // (101): 70 bytes in use.
        band = BandDevice.place(BAND, 90);
        band.addFace(103, 40, false);
        band.addFace(101, 30, false);
        assertTrue(BandLink.connect(BAND));
        WatchTheme3DetailsActivity details = openDetails(openHome());
        details.findViewById(R.id.btn_details_apply).performClick();
        confirm(details, "showTips");
        WatchTheme3SettingsActivity mine = Robolectric.buildActivity(WatchTheme3SettingsActivity.class, shadowOf(details).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView grid = mine.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm(mine, "delete");
        // After the 30-byte face is deleted, the screen stays open: by its count, including the
        // edited face's own upload size, there is still not enough room.
        waitFor(() -> band.getFaces().size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(mine.isFinishing());
    }
}
