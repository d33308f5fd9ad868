/*
 * Exercises DebugFunctionActivity button by button, by label, through the click and toast helpers
 * shared from DebugScreensTest. One test covers the debug and ignore-bind flags, the status
 * notification and language change. Another deletes, fakes and exports database data through
 * confirm dialogs. A third opens each debug screen, and a fourth covers the OTA and watch-face
 * paths, which need a band connected over BandLink to a simulated BandDevice. Each test gets a
 * freshly set-up activity, and the tear-down drops the link and clears the static flags, so later
 * tests start unconnected and out of debug mode.
 */
package xfkj.fitpro.activity.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.activity.debug.DebugScreensTest.click;
import static xfkj.fitpro.activity.debug.DebugScreensTest.toast;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.LanguageUtils;
import com.legend.FitproMax.app.android.R;

import org.greenrobot.greendao.AbstractDao;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Locale;

import unnamed.AppState;
import unnamed.BandDevice;
import unnamed.DeviceManager;
import unnamed.LogType;
import xfkj.fitpro.activity.MiBandReaderActivity;
import xfkj.fitpro.activity.debug.log.SleepLogActivity;
import xfkj.fitpro.activity.debug.log.SyncTimeLogActivity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3Activity;
import xfkj.fitpro.bluetooth.BandLink;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sleep.SleepModel;
import xfkj.fitpro.receiver.NotificationClickReceiver;

@RunWith(RobolectricTestRunner.class)
public class DebugFunctionActivityTest {
    private static final String BAND = "AA:BB:CC:DD:EE:02";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller and the set-up activity are fields, so JUnit's new instance per test gives
     * every test its own resumed activity.
     */
    private final ActivityController<DebugFunctionActivity> controller = Robolectric.buildActivity(DebugFunctionActivity.class);
    private final DebugFunctionActivity activity = controller.setup().get();

    @After
    public void tearDown() {
        controller.destroy();
        BandLink.disconnect();
        // These are static, so a clicked flag would otherwise last into the next test.
        AppState.debugMode = false;
        AppState.ignoreBind = false;
    }

    private void connectBand() {
        // The adapter must be on before the link will connect; the band is placed at BAND first so
        // connect finds it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BandDevice.place(BAND, 100_000);
        assertTrue(BandLink.connect(BAND));
    }

    /**
     * Gives null when nothing was started, so a caller can assert that no screen opened.
     */
    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * which is a DialogInterface button constant. Idling afterwards runs the work the answer
     * posts, so its effects can be checked at once.
     */
    private void answerLatestDialog(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void flagsNotificationAndLanguage() {
        Button debug = activity.findViewById(R.id.debug_button);
        debug.performClick();
        assertTrue(AppState.debugMode);
        assertEquals("退出debug模式", debug.getText().toString());
        assertTrue(app.getSharedPreferences("device", Context.MODE_PRIVATE).getBoolean("debug_mode", false));
        assertEquals("已经进入debug 模式", toast());
        AppState.debugMode = false; // as after a restart, whose start reads the stored mode back
        // Re-running the application's start reads the stored mode back, as a restart would.
        app.onCreate();
        assertTrue(AppState.debugMode);
        Button ignore = activity.findViewById(R.id.ignore_bind_button);
        ignore.performClick();
        assertEquals("退出忽略绑定", ignore.getText().toString());

        click(activity, "Notification test");
        // Looks up the status notification by its id; unconnected, it shows "Not connected" as its
        // text.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(13692);
        assertTrue(shadowOf(n).getContentTitle().toString().startsWith("Steps today:"));
        assertEquals("Not connected", shadowOf(n).getContentText().toString());
        Intent clicked = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationClickReceiver.class.getName(), clicked.getComponent().getClassName());
        // Handing the saved intent straight to the receiver stands in for tapping the
        // notification, which then starts the splash screen.
        new NotificationClickReceiver().onReceive(app, clicked);
        assertEquals("xfkj.fitpro.activity.SplashActivity", nextStarted());

        ((EditText) activity.findViewById(R.id.lang_input)).setText("");
        // An empty entry is tried first; only the later "de" is checked to be applied.
        click(activity, "Change language");
        ((EditText) activity.findViewById(R.id.lang_input)).setText("de");
        click(activity, "Change language");
        assertTrue(LanguageUtils.isAppliedLanguage(new Locale("de")));
        // utilcode keeps the language in a static store that outlives the test.
        LanguageUtils.applySystemLanguage();
    }

    @Test
    public void deletesCreatesAndExportsData() throws IOException {
        DBHelper.getDaoSession().getSleepModelDao().insert(new SleepModel("D", null, 1, 30));
        click(activity, "Delete sleep data");
        // The negative answer leaves the row in place, and only the positive one clears the table.
        answerLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, DBHelper.getDaoSession().getSleepModelDao().count());
        click(activity, "Delete sleep data");
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, DBHelper.getDaoSession().getSleepModelDao().count());

        click(activity, "Create fake summary data");
        // The fake data is filed under this all-FF device id.
        assertEquals("FF:FF:FF:FF:FF:FF", DeviceManager.getDeviceId());
        assertEquals(1, DBHelper.getDaoSession().getWatchSportsDataModelDao().count());
        assertEquals(1, DBHelper.getAllSportsDetails().size());
        assertEquals(1, DBHelper.getSportStandModelModels().size());
        assertTrue(toast().startsWith("sport data synced"));
        click(activity, "Create fake dial info 360x360 round");
        assertEquals(1, DBHelper.getClockDialInfo().getScreenType());
        click(activity, "Product info");
        assertEquals("没有产品图信息", toast());

        click(activity, "Delete all data");
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // After "Delete all data" every DAO of the session must be empty, not only the tables
        // filled above.
        for (AbstractDao<?, ?> dao : DBHelper.getDaoSession().getAllDaos()) assertEquals(0, dao.count());

        click(activity, "Export DB");
        File exported = new File(app.getExternalFilesDir(null), "export/fitpro.db");
        // The copy must match the live database file byte for byte in length, and the toast names
        // the folder it went to.
        assertEquals(app.getDatabasePath("fitpro.db").length(), exported.length());
        assertTrue(toast().contains(exported.getParent()));
        // An empty connection log is created first, so the export has a file to copy into the same
        // export folder.
        new FileOutputStream(LogType.CONNECT.getDir() + "connect.log").close();
        click(activity, "Export connection log");
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(exported.getParent(), "connect.log").exists());
    }

    @Test
    public void opensEachScreenAndGames() {
        // Each pair maps a button label to the activity it should start. The label is also the
        // assertion message, so a failure names the button.
        String[][] screens = {{"UI debug", DebugUIActivity.class.getName()}, {"Factory test", FactoryModeActivity.class.getName()},
                {"DB debug", DBDebugActivity.class.getName()}, {"Watch3 debug", DebugWatch3Activity.class.getName()},
                {"Watch4 debug", DebugWatch4Activity.class.getName()}, {"Jieli watch face", JieliWatchThemeDemoActivity.class.getName()},
                {"Image debug", ImageDebugActivity.class.getName()}, {"Sleep log", SleepLogActivity.class.getName()},
                {"Time sync log", SyncTimeLogActivity.class.getName()}, {"Music control", MusicContrlDeBugActivity.class.getName()},
                {"API debug", ApiDebugActivity.class.getName()}, {"Bluetooth commands", BluetoothCommandActivity.class.getName()}};
        for (String[] s : screens) {
            click(activity, s[0]);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(s[0], s[1], intent.getComponent().getClassName());
            // Each target is built with the very intent it was started with, and must still be
            // running after setup.
            Activity opened = Robolectric.buildActivity(classOf(s[1]), intent).setup().get();
            assertFalse(s[0], opened.isFinishing());
        }
        click(activity, "Reader (no bind)");
        Intent reader = shadowOf(app).getNextStartedActivity();
        // The reader is opened with isNotBindDevice set, so it runs without a bound band.
        assertTrue(reader.getBooleanExtra("isNotBindDevice", false));
        assertEquals(MiBandReaderActivity.class.getName(), reader.getComponent().getClassName());

        click(activity, "Games");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(activity, "Game banners");
        boolean logged = false;
        // The banner button gives no view to check, only a log line naming a game, so the logs are
        // searched for it.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) logged |= item.msg.contains("Rope jumping");
        assertTrue(logged);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void otaAndWatchFaceDebugNeedTheBand() throws IOException {
        // Unconnected, both buttons stop at a toast and start nothing.
        click(activity, "OTA");
        assertEquals("请先连接设备再升级", toast());
        click(activity, "Watch face debug");
        assertEquals("Not connected", toast());

        connectBand();
        click(activity, "Watch face debug");
        // The first click after connecting fetches dial info from the band; a second of looper
        // time lets the reply be stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(DBHelper.getClockDialInfo());
        // With dial info stored, the same button now opens WatchTheme3Activity in debug mode.
        click(activity, "Watch face debug");
        Intent faces = shadowOf(app).getNextStartedActivity();
        assertEquals(WatchTheme3Activity.class.getName(), faces.getComponent().getClassName());
        assertTrue(faces.getBooleanExtra("EXTRA_DEBUG", false));

        click(activity, "OTA");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1010, picker.requestCode);
        File firmware = new File(app.getCacheDir(), "fw.bin");
        new FileOutputStream(firmware).close();
        // Handing back a file for the picker's 1010 request starts the DFU screen with that file's
        // path and the connected band.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(firmware)));
        Intent dfu = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.realsil.ota.function.mupdate.MuilGattDfuActivity", dfu.getComponent().getClassName());
        assertEquals(firmware.getAbsolutePath(), dfu.getStringExtra("path"));
        assertEquals(BAND, ((android.bluetooth.BluetoothDevice) dfu.getParcelableExtra("device")).getAddress());
        // Result code 18 shows the failure toast. After 17 the link is down, while the stored
        // device id stays BAND.
        shadowOf(activity).receiveResult(dfu, 18, null);
        assertEquals("升级失败", toast());
        shadowOf(activity).receiveResult(dfu, 17, null);
        assertFalse(BandLink.isConnected());
        assertEquals(BAND, DeviceManager.getDeviceId());
    }
}
