/*
 * Drives the Jieli watch-theme debug screen through its buttons under Robolectric and checks the
 * outcome on the WatchDevice from JieliWatchHelper, on local files under the activity's baseDir,
 * and in the log and toasts. Every test starts from a freshly built activity whose clear button
 * has already run. click performs a button and then drains the main looper, so work the listener
 * posted has finished before any assertion reads state. watchPaths, local, lastToast and logged
 * are the read-back helpers the tests compare against.
 */
package xfkj.fitpro.activity.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import com.blankj.utilcode.util.FileIOUtils;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.watch.WatchDevice;
import com.legend.FitproMax.app.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.JieliWatchHelper;
import unnamed.JieliWatchManager;
import unnamed.WatchThemeConfig;

@RunWith(RobolectricTestRunner.class)
public class JieliWatchThemeDemoActivityTest {
    private JieliWatchThemeDemoActivity activity;
    /**
     * Every device-side assertion reads through this reference, so it must be the same device the
     * screen's buttons act on.
     */
    private final WatchDevice watch = JieliWatchHelper.getInstance().getWatch();

    /** Opens the screen and empties the watch (the watch outlives a test) with its own button. */
    @Before
    public void open() {
        activity = Robolectric.buildActivity(JieliWatchThemeDemoActivity.class).setup().get();
        click(R.id.btn_clear_watch_files);
    }

    /**
     * performClick runs the listener synchronously, but anything it posts only runs once the main
     * looper is idled; without the idle, assertions could read state from before those callbacks.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the path of every FatFile that listFiles(true) returns, in that order, so tests can
     * check membership and counts.
     */
    private List<String> watchPaths() {
        List<String> paths = new ArrayList<>();
        for (FatFile file : watch.listFiles(true)) {
            paths.add(file.getPath());
        }
        return paths;
    }

    /**
     * Reads a file under the activity's baseDir as bytes; for example, "watch/WATCH2" reads
     * baseDir/watch/WATCH2, to be compared byte for byte with the watch's copy.
     */
    private byte[] local(String name) {
        return FileIOUtils.readFile2BytesByStream(activity.baseDir + "/" + name);
    }

    /** utilcode's toasts show their text in their own view. */
    private static String lastToast() {
        // A toast must already have been shown; its text is taken from the android.R.id.message
        // view inside it.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        return text.getText().toString();
    }

    /**
     * Substring match over every log entry since the last ShadowLog.clear, so output from earlier
     * in the same test also counts.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void watchSystemIsReadyAndRestoredWhenItsFaceIsGone() {
        assertTrue(activity.watchSystemReady);
        assertTrue(logged("initTest:true"));
        // A closed screen hears no more of the watch.
        JieliWatchThemeDemoActivity closed = Robolectric.buildActivity(JieliWatchThemeDemoActivity.class).setup().destroy().get();
        // The destroyed screen's flag is forced false, so if it turned true again, that screen
        // would still be reacting to the watch.
        closed.watchSystemReady = false;
        // Clearing the log means the checks below see only what the clear button produced.
        ShadowLog.clear();
        click(R.id.btn_clear_watch_files);
        // The clear is expected to raise ERR_SYSTEM, which the live screen logs and then restores
        // (stop code 0). Afterwards that screen is ready again and the device reports OK.
        assertTrue(logged("onWatchSystemException:" + WatchDevice.ERR_SYSTEM));
        assertTrue(logged("restoreWatchSystem onStop:0"));
        assertTrue(activity.watchSystemReady);
        assertFalse(closed.watchSystemReady);
        assertEquals(WatchDevice.OK, watch.getSystemError());
    }

    @Test
    public void selectFirstWatchNeedsTheFilesReadFirst() {
        click(R.id.btn_select_first_watch);
        // Before the FAT files are read, selection only shows this prompt toast and selects
        // nothing.
        assertEquals("请先获取表盘信息", lastToast());
        // Sending the folder and querying info do not fill the manager's FAT list; /watch/WATCH2
        // appears there only after the read button.
        click(R.id.btn_send_watch_folder);
        click(R.id.btn_query_info);
        assertFalse(JieliWatchManager.getFatFileList().toString().contains("/watch/WATCH2"));
        click(R.id.btn_read_fat_files);
        assertTrue(JieliWatchManager.getFatFileList().toString().contains("/watch/WATCH2"));
        // Once a converted custom theme has been sent and the list re-read, the first watch
        // selected is the custom theme's path.
        click(R.id.btn_convert1);
        click(R.id.btn_send_custom_theme);
        click(R.id.btn_read_fat_files);
        click(R.id.btn_select_first_watch);
        assertEquals(JieliWatchManager.CUSTOM_WATCH_PATH, watch.getSelected());
    }

    @Test
    public void sendingPutsTheAssetsOnTheWatchAndWritingReplacesThem() {
        // The file goes to the root as /WATCH2, the folder under /watch, and the test image to the
        // root; each must match its local source byte for byte.
        click(R.id.btn_send_watch_file);
        click(R.id.btn_send_watch_folder);
        click(R.id.btn_send_test_image);
        assertArrayEquals(local("watch/WATCH2"), watch.readFile("/WATCH2"));
        assertArrayEquals(local("watch/bg_WATCH2"), watch.readFile("/watch/bg_WATCH2"));
        assertArrayEquals(local("wath_theme_test.png"), watch.readFile("/wath_theme_test.png"));

        // Changing the local copy and re-sending the folder leaves the watch's /watch/WATCH2 as it
        // was. Only the write-dir button replaces it, and the write-FAT-files button does the same
        // for the root /WATCH2.
        FileIOUtils.writeFileFromString(activity.baseDir + "/watch/WATCH2", "new");
        click(R.id.btn_send_watch_folder);
        assertFalse(new String(watch.readFile("/watch/WATCH2")).equals("new"));
        click(R.id.btn_write_watch_dir);
        assertEquals("new", new String(watch.readFile("/watch/WATCH2")));
        click(R.id.btn_write_fat_files);
        assertEquals("new", new String(watch.readFile("/WATCH2")));
    }

    @Test
    public void clearingRemovesTheSentFolderThenEverySentFile() {
        click(R.id.btn_send_watch_file);
        click(R.id.btn_send_watch_folder);
        // The watch1 clear leaves /watch/WATCH2 in place. The watch-dir clear removes the whole
        // /watch folder but not the root /WATCH2. The full clear leaves exactly one path.
        click(R.id.btn_clear_watch1_dir);
        assertTrue(watchPaths().contains("/watch/WATCH2"));
        click(R.id.btn_clear_watch_dir);
        assertFalse(watchPaths().contains("/watch"));
        assertTrue(watchPaths().contains("/WATCH2"));
        click(R.id.btn_clear_watch_files);
        assertEquals(1, watchPaths().size());
    }

    @Test
    public void testAndSyncSwitch() {
        // Testing and syncing are separate flags: both are on after the two starts and both are
        // off after the two stops.
        click(R.id.btn_start_test);
        click(R.id.btn_start_sync);
        assertTrue(watch.isTesting() && watch.isSyncing());
        click(R.id.btn_stop_test);
        click(R.id.btn_stop_sync);
        assertFalse(watch.isTesting() || watch.isSyncing());
    }

    @Test
    public void customThemeGoesToTheWatchAndBack() {
        // The local file the convert buttons write; sent holds the bytes produced by convert1.
        String path = WatchThemeConfig.customWatchPath;
        click(R.id.btn_convert1);
        byte[] sent = FileIOUtils.readFile2BytesByStream(path);
        click(R.id.btn_send_custom_theme);
        // A second send, after convert4 has replaced the local file, must not overwrite the custom
        // theme already on the watch.
        click(R.id.btn_convert4);
        click(R.id.btn_send_custom_theme);
        assertArrayEquals(sent, watch.readFile(JieliWatchManager.CUSTOM_WATCH_PATH));
        // Reading the custom theme copies the watch's bytes back over the local file, restoring
        // the convert1 output. The write button, by contrast, replaces the watch copy with the
        // newer local bytes.
        click(R.id.btn_read_custom_theme);
        assertArrayEquals(sent, FileIOUtils.readFile2BytesByStream(path));
        click(R.id.btn_convert4);
        click(R.id.btn_write_custom_theme);
        assertArrayEquals(FileIOUtils.readFile2BytesByStream(path), watch.readFile(JieliWatchManager.CUSTOM_WATCH_PATH));
    }

    @Test
    public void emptyPathIsRefused() {
        // An empty path must leave the watch's file list unchanged and log ERR_PATH.
        List<String> before = watchPaths();
        click(R.id.btn_send_empty_path);
        assertEquals(before, watchPaths());
        assertTrue(logged("sendWatchPath: " + WatchDevice.ERR_PATH));
    }
}
