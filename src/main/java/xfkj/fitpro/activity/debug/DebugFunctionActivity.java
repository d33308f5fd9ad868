/*
 * Backs a debug menu of public handlers that take a View. They open other debug screens, toggle
 * the global debug and ignore-bind flags held in AppState, wipe database tables, and write
 * generated sample records. They also post a test notification and export logs and the database
 * file. Firmware update runs in two steps: onClickOTAForLY checks the connection and opens a file
 * chooser, then onActivityResult either hands the chosen file's path to FirmwareUpdater or handles
 * the update's result codes. The generated records all carry one fixed device id, which must be
 * set in DeviceManager before the creators read it.
 */
package xfkj.fitpro.activity.debug;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.legend.FitproMax.app.android.R;
import com.tenmeter.smlibrary.entity.SMGameListBannerParent;
import com.tenmeter.smlibrary.listener.IGameListBannerCallback;
import com.tenmeter.smlibrary.utils.SMGameClient;

import org.greenrobot.greendao.AbstractDao;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import unnamed.AnalyticsTracker;
import unnamed.AppState;
import unnamed.AppStorage;
import unnamed.BleStateChecker;
import unnamed.CalendarUtils;
import unnamed.DebugFunctionBinding;
import unnamed.DeviceManager;
import unnamed.EventMessage;
import unnamed.FileExporter;
import unnamed.FirmwareUpdater;
import unnamed.LoadingDialogHelper;
import unnamed.LogType;
import unnamed.WatchDataSyncer;

import xfkj.fitpro.activity.MiBandReaderActivity;
import xfkj.fitpro.activity.debug.log.SleepLogActivity;
import xfkj.fitpro.activity.debug.log.SyncTimeLogActivity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3Activity;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.ProductInfoModel;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;
import xfkj.fitpro.model.sportDetails.SportDetailsModel;
import xfkj.fitpro.model.sports.WatchSportsDataModel;
import xfkj.fitpro.model.stand.SportStandModel;
import xfkj.fitpro.receiver.NotificationClickReceiver;
import xfkj.fitpro.view.dialog.CashLogDialogFragment;

public class DebugFunctionActivity extends NewBaseActivity<DebugFunctionBinding> {
    @Override
    public void initListeners() {

    }


    private PendingIntent createBroadcastPendingIntent(Intent intent) {
        PendingIntent pendingIntent;
        //android 12 以上需指定可变性标志
        int fl = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 0 plus FLAG_UPDATE_CURRENT means a later call with an equivalent intent
        // reuses the same PendingIntent and replaces its extras instead of creating a new one.
        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, fl);
        return pendingIntent;
    }

    /**
     * Sets the click intent, title and text on a builder passed in by NotificationUtils.
     */
    private void fillNotificationBuilder(Intent intent, String tittle, String content,
                                         NotificationCompat.Builder notificationBuilder) {
        PendingIntent pendingIntent = createBroadcastPendingIntent(intent);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setContentTitle(tittle);
        notificationBuilder.setContentText(content);

    }

    /**
     * Parameter order here is content before title, the reverse of fillNotificationBuilder. It
     * also sets the app icon, auto-cancel on tap and a one-entry vibration pattern of zero.
     */
    private void fillNotificationBuilderAlt(Intent intent, String content,
                                            String tittle, NotificationCompat.Builder notificationBuilder) {
        PendingIntent pendingIntent = createBroadcastPendingIntent(intent);
        notificationBuilder.setContentText(content)
                .setContentTitle(tittle)
                .setSmallIcon(AppUtils.getAppIconId())
                .setAutoCancel(true)
                .setVibrate(new long[]{0})
                .setContentIntent(pendingIntent);
    }

    /**
     * Takes the dialog callback's arguments only to fit the click-listener signature. It deletes
     * every row of every DAO in the session, not just one table.
     */
    private static void deleteAllData(DialogInterface dialog, int which) {
        for (AbstractDao abstractDao : DBHelper.getDaoSession().getAllDaos()) {
            abstractDao.deleteAll();
        }
        ToastUtils.showShort("清除完成");
    }

    //清除睡眠数据
    private static void deleteSleepData(DialogInterface dialog, int which) {
        DBHelper.deleteSleepData();
        ToastUtils.showShort("清除完成");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Sets both the debug and ignore-bind button labels from the current flags when the screen
        // opens.
        updateDebugButton();
    }


    private void showNotificationDebug() {
        try {
            String stepsStr = getString(R.string.today_steps) + ":" + new Random().nextInt(100000);
            String targedSteps = getString(R.string.target_steps);
            DeviceManager.reset();
            // Only a connectState of exactly 1 counts as connected; any other value shows the
            // unconnected text.
            String conn = AppState.connectState == 1 ? getString(R.string.connected) : getString(R.string.unconnected);
            Intent intent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
            intent.setAction("CLICK_NOTIFICATION");
            // The two helpers take title and text in opposite orders, and the swapped arguments
            // cancel out: both calls end with the step text as title and the connection text as
            // body.
            NotificationUtils.getNotification(NotificationUtils.ChannelConfig.DEFAULT_CHANNEL_CONFIG, builder ->
                    fillNotificationBuilder(intent, stepsStr, conn, builder)
            );
            // Posts under a fixed notification id, so repeated taps replace the earlier
            // notification instead of adding new ones.
            NotificationUtils.notify(13692, builder -> fillNotificationBuilderAlt(intent, conn, stepsStr, builder));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClickNotificationDebug(View view) {
        showNotificationDebug();
    }


    public void onClickGetWatchTheme(View view) {
        AnalyticsTracker.requestWatchTheme();
    }

    public void onClickSleepLog(View view) {
        ActivityUtils.startActivity(SleepLogActivity.class);
    }

    public void onClickSyncTime(View view) {
        ActivityUtils.startActivity(SyncTimeLogActivity.class);
    }

    public void onClickNoNewBindMode(View view) {
        Intent intent = new Intent(context, MiBandReaderActivity.class);
        intent.putExtra("isNotBindDevice", true);
        ActivityUtils.startActivity(intent);
    }


    public void onClickMusicDebug(View view) {
        ActivityUtils.startActivity(MusicContrlDeBugActivity.class);
    }

    public void onClickDebugUI(View view) {
        ActivityUtils.startActivity(DebugUIActivity.class);
    }

    public void onClickDeleteAllData(View view) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setTitle(getString(R.string.tips_txt));
        builder1.setMessage("确定所有数据");
        builder1.setNegativeButton(getString(R.string.cancel_txt), null);
        // Nothing is deleted unless the user confirms; the negative button has no listener and
        // just dismisses the dialog.
        builder1.setPositiveButton(getString(R.string.confirm_txt), (dialog, which) -> deleteAllData(dialog, which));
        builder1.show();
    }

    public void onClickDeleteSleepData(View view) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setTitle(getString(R.string.tips_txt));
        builder1.setMessage("确定清除睡眠数据");
        builder1.setNegativeButton(getString(R.string.cancel_txt), null);
        builder1.setPositiveButton(getString(R.string.confirm_txt), (dialog, which) -> deleteSleepData(dialog, which));
        builder1.show();
    }

    //apk 开关
    public void onClickDebug(View view) {
        // Flips the shared flag first so DeviceManager and the button label both read the new
        // value.
        AppState.debugMode = !AppState.debugMode;
        DeviceManager.setDebugMode(AppState.debugMode);
        if (AppState.debugMode) {
            ToastUtils.showShort("已经进入debug 模式");
        } else {
            ToastUtils.showShort("已经关闭debug 模式");
        }
        updateDebugButton();
    }

    public void onClickIgnoreBind(View view) {
        // Only toggles the shared flag and its label; code elsewhere decides what the flag
        // changes.
        AppState.ignoreBind = !AppState.ignoreBind;
        updateIgnoreBindButton();
    }


    public void onClickFactoryTest(View view) {
        ActivityUtils.startActivity(FactoryModeActivity.class);
    }

    public void onClickDebugApi(View view) {
        ActivityUtils.startActivity(ApiDebugActivity.class);
    }

    public void onClickDebugCMD(View view) {
        ActivityUtils.startActivity(BluetoothCommandActivity.class);
    }

    public void onClickWatch3(View view) {
        ActivityUtils.startActivity(DebugWatch3Activity.class);
    }

    public void onClickDebugDB(View view) {
        ActivityUtils.startActivity(DBDebugActivity.class);
    }

    public void onClickWatch4(View view) {
        ActivityUtils.startActivity(DebugWatch4Activity.class);
    }

    public void onClickDebugJieliWatchTheme(View view) {
        ActivityUtils.startActivity(JieliWatchThemeDemoActivity.class);
    }

    /**
     * Sets a fixed device id in DeviceManager and returns it, so records created afterward carry
     * the same id.
     */
    private String useDummyDeviceId() {
        String devid = "FF:FF:FF:FF:FF:FF";
        DeviceManager.setDeviceId(devid);
        return devid;
    }

    public void onClickCreateVirDataSummary(View view) {
        // Must come first: the three creators read the id back through
        // DeviceManager.getDeviceId().
        useDummyDeviceId();
        createVirWatchSportData();
        createVirSportDetails();
        createVirSportStand();
    }


    /**
     * Saves watch-face info for a 240 by 296 screen of type 0 under the fixed device id, so the
     * watch-face debug screen finds stored info without asking the watch.
     */
    public void onClickCreateVirWatchThemeInfo(View view) {
        String devid = useDummyDeviceId();
        ClockDialInfoBody clockDialInfoBody = new ClockDialInfoBody();
        clockDialInfoBody.setDevId(devid);
        clockDialInfoBody.setMainModel("LJ937");
        clockDialInfoBody.setMchModel("P96");
        clockDialInfoBody.setScreenType(0);
        clockDialInfoBody.setVersionCode((byte) 1);
        clockDialInfoBody.setWidth((short) 240);
        clockDialInfoBody.setHeight((short) 296);
        clockDialInfoBody.setGrade(0);
        DBHelper.saveClockDialInfo(clockDialInfoBody);
        ToastUtils.showShort("生成成功!");

    }


    /**
     * Same as the previous handler, but for a 360 by 360 screen of type 1 with different model
     * strings.
     */
    public void onClickCreateVirWatchThemeInfo2(View view) {
        String devid = useDummyDeviceId();
        ClockDialInfoBody clockDialInfoBody = new ClockDialInfoBody();
        clockDialInfoBody.setDevId(devid);
        clockDialInfoBody.setMainModel("LJ766");
        clockDialInfoBody.setMchModel("K36");
        clockDialInfoBody.setScreenType(1);
        clockDialInfoBody.setVersionCode((byte) 1);
        clockDialInfoBody.setWidth((short) 360);
        clockDialInfoBody.setHeight((short) 360);
        clockDialInfoBody.setGrade(0);
        DBHelper.saveClockDialInfo(clockDialInfoBody);
        ToastUtils.showShort("生成成功!");

    }

    /**
     * With stored watch-face info it opens the theme screen in debug mode. Otherwise it asks the
     * watch for that info. When the request reports false, it shows the unconnected message and
     * stops.
     */
    public void onClickWatchThemeDebug(View view) {
        ClockDialInfoBody clockDialInfo = DBHelper.getClockDialInfo();
        if (clockDialInfo != null) {
            Intent intent = new Intent(context, WatchTheme3Activity.class);
            intent.putExtra("EXTRA_DEBUG", true);
            ActivityUtils.startActivity(intent);
        } else {
            if (!AnalyticsTracker.requestWatchTheme()) {
                ToastUtils.showShort(R.string.unconnected);
                return;
            }
            // Seconds, scaled to 4000 ms for the loading dialog while the watch answers.
            int time = 4;
            LoadingDialogHelper.show(context, getString(R.string.query_clock_dial_info), time * 1000, false);

        }
    }

    private void updateIgnoreBindButton() {
        binding.ignoreBindButton.setText(AppState.ignoreBind ? "退出忽略绑定" : "进入忽略绑定");
    }

    private void updateDebugButton() {
        binding.debugButton.setText(AppState.debugMode ? "退出debug模式" : "进入debug模式");
        // Chained here so every caller that refreshes the debug label also refreshes the
        // ignore-bind label.
        updateIgnoreBindButton();
    }

    private void createVirSportDetails() {
        Date now = CalendarUtils.now();
        SportDetailsModel sportDetailsModel = new SportDetailsModel(110, 0, 3855, 5888, 59, now);
        sportDetailsModel.setDevid(DeviceManager.getDeviceId());
        DBHelper.saveDetailsSport(sportDetailsModel);
    }

    private void createVirSportStand() {
        Date now = CalendarUtils.now();
        SportStandModel sportStandModel = new SportStandModel();
        sportStandModel.setDate(now);
        sportStandModel.setDevid(DeviceManager.getDeviceId());
        sportStandModel.setFlag(1);
        DBHelper.saveSportStandModel(sportStandModel);
    }

    private void createVirWatchSportData() {
        Date now = CalendarUtils.now();
        WatchSportsDataModel dataModel = new WatchSportsDataModel();
        dataModel.setDevid(DeviceManager.getDeviceId());
        dataModel.setDate(now);
        dataModel.setSportMode(1);
        dataModel.setDuration(3000);
        dataModel.setAvgHeartRate(89);
        dataModel.setTotalKcal(10000);
        dataModel.setTotalKm(3500);
        dataModel.setSteps(5999);
        dataModel.setMinHeart(65);
        dataModel.setMaxHeart(108);
        DBHelper.saveWatchSportData(dataModel);
        // Saved locally first, then handed to the syncer with the same object.
        WatchDataSyncer.getInstance().syncSportData(dataModel);
    }

    private void openFilePicker(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Limits the chooser to content that can be opened as a stream; the chosen file comes back
        // in onActivityResult under the given request code.
        intent.setType("*/*");//无类型限制
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择一个要上传的文件"), requestCode);
        } catch (ActivityNotFoundException e) {
            // alert user about no nagers
            Toast.makeText(DebugFunctionActivity.this, "请安装文件管理器", Toast
                    .LENGTH_SHORT).show();
        }
    }


    public void onClickOTAForLY(View view) {
        // Refuses to start when the current device is not connected, so the file chooser only
        // opens for a connected device.
        if (BleStateChecker.isNotConnected(DeviceManager.getDeviceId())) {
            ToastUtils.showShort("请先连接设备再升级");
            return;
        }
        openFilePicker(FirmwareUpdater.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result carrying data comes back from the file chooser: its uri is turned into a File,
        // and the file's absolute path starts the update. A null File means the uri could not be
        // resolved to a file, and only a toast follows.
        if (requestCode == FirmwareUpdater.REQUEST_CODE && data != null) {
            // 得到uri，后面就是将uri转化成file的过程。
            Uri uri = data.getData();
            File uriPathByContentResolver = UriUtils.uri2File(uri);
            if (uriPathByContentResolver != null) {
                FirmwareUpdater.startUpdate(this, uriPathByContentResolver.getAbsolutePath());
            } else {
                ToastUtils.showLong("文件不存在");
            }
        } else if (requestCode == FirmwareUpdater.REQUEST_CODE) {
            Log.e(TAG, "REQUEST_CODE_REATEK");
            AppState.otaState = 0;
            // Captured before release so the same id can be set again right after.
            String tempDeviceId = DeviceManager.getDeviceId();
            if (resultCode == 17) {
                Log.e(TAG, "update success");
                DeviceManager.release();
                DeviceManager.setDeviceId(tempDeviceId);
            } else if (resultCode == 18) {
                Log.e(TAG, "update fialed");
                ToastUtils.showShort("升级失败");
            }
        }
    }


    public void onClickExportCrashLog(View view) {
        CashLogDialogFragment cashLogDialogFragment = new CashLogDialogFragment();
        cashLogDialogFragment.show(getSupportFragmentManager(), "ddddd");
    }

    public void onClickExportOtherLog(View view) {
        CashLogDialogFragment cashLogDialogFragment = new CashLogDialogFragment(LogType.CONNECT);
        cashLogDialogFragment.show(getSupportFragmentManager(), "connect");
    }

    public void onClickExportGuiXinLog(View view) {
        CashLogDialogFragment cashLogDialogFragment = new CashLogDialogFragment(LogType.GUI_XIN);
        cashLogDialogFragment.show(getSupportFragmentManager(), "guiXin");
    }


    public void onClickExportDB(View view) {
        // Copies the app database into the export directory, then exports every file listed there,
        // including any earlier exports still in it.
        FileUtils.copy(getDatabasePath("fitpro.db"), new File(AppStorage.getExportDir(), "fitpro.db"));
        FileExporter.export(FileUtils.listFilesInDir(AppStorage.getExportDir()));
    }

    public void onClickClip(View view) {
        ActivityUtils.startActivity(ImageDebugActivity.class);

    }

    public void onClickChangeLang(View view) {
        try {
            String lang = binding.langInput.getText().toString();
            // Takes the typed text as a language code; any exception from building or applying the
            // locale is caught and ignored.
            LanguageUtils.applyLanguage(new Locale(lang));
        } catch (Exception e) {

        }
    }

    @Override
    public void onEventReceived(Object data) {
        super.onEventReceived(data);
        // Only EventMessage events are shown; each is displayed as the text of its data field.
        if (data instanceof EventMessage) {
            ToastUtils.showLong(((EventMessage) data).getData().toString());
        }
    }

    public void onClickProductInfo(View view) {
        ProductInfoModel productInfo = DBHelper.getProductInfo();
        if (productInfo != null) {
            ToastUtils.showLong(productInfo.toString());
        } else {
            ToastUtils.showLong("没有产品图信息");
        }
    }

    public void onClickGameOfBody(View view) {
        SMGameClient.getInstance().startGameList(this);
    }

    /**
     * Fetches the game banner list and logs it as JSON; errors are ignored.
     */
    public void onClickGameOfBodyBanner(View view) {

        SMGameClient.getInstance().getGameBannerList(new IGameListBannerCallback() {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onSuccessFul(List<SMGameListBannerParent> list) {
                Log.i(TAG, GsonUtils.toJson(list));
            }
        });

    }
}
