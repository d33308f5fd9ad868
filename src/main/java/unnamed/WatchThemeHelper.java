/*
 * Static helpers for installing and managing watch faces on a connected band. Stored watch entries
 * are read and written through DBHelper, and dial geometry comes from a cached ClockDialInfoBody.
 * Images are scaled and converted into device bin files in the theme directory. applyWatchTheme
 * starts the install path: it stores the response in currentThemeDetails and downloads the bin or
 * config zip through the shared fontDownloader, whose listener then shows a confirm dialog or
 * opens the details screen. Error codes from updates, deletes and switches are turned into toast
 * messages.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.jieli.bmp_convert.BmpConvert;
import com.jieli.bmp_convert.OnConvertListener;
import com.legend.FitproMax.app.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3Activity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3BaseActivity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3DetailsActivity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3ListActivity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3Manager;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3SettingsActivity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchThemeStyleEnum;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchStyleModel;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchTheme2Model;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchTheme3Body;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;
import xfkj.fitpro.model.sever.reponse.MaterialListBean;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;
import xfkj.fitpro.model.sever.reponse.WatchThemeResponse;
import xfkj.fitpro.view.dialog.CommonPromptDialog;
import xfkj.fitpro.view.dialog.WatchThemeDialog;

public class WatchThemeHelper {
    /**
     * Shared across the app: applyWatchTheme sets it, and the confirm dialog and WatchThemeDialog
     * read it later, so it always holds the theme that was applied last.
     */
    public static WatchThemeDetailsResponse currentThemeDetails;
    /**
     * Indexed by digit value, 0 to 9; toChineseNumber reads from it.
     */
    private final static String[] CN_NUMBER = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static void saveWatchThemes(List<WatchItem> list) {
        // Writes the list through DBHelper; selectWatchTheme uses this to store its flag changes.
        DBHelper.saveWatch3(list);
    }

    public static void replaceAllWatchThemes(List<WatchItem> list) {
        // Deleting first leaves the stored set equal to exactly the given list.
        DBHelper.deleteAllWatch3();
        DBHelper.saveWatch3(list);
    }

    public static WatchItem getWatchById(long watchId) {
        return DBHelper.getWatch3ByWatchID(watchId);
    }

    public static boolean requestFreeSpace() {
        // Builds the free-space command with BandCommands.buildCommand32_4 and passes it, with a
        // label, to AnalyticsTracker.trackEvent; that call's boolean result is returned as is.
        return AnalyticsTracker.trackEvent(
                BandCommands.buildCommand32_4(), "读取表盘剩余空间"
        );
    }

    public static void deleteWatchTheme(WatchItem watch) {
        DBHelper.deleteWatch3(watch);
    }

    public static String getWatchIdsString() {
        // Reads the stored list and joins its ids, for example "3,8,".
        return joinWatchIds(getWatchList());
    }

    public static List<WatchItem> getWatchList() {
        return DBHelper.getWatch3List();
    }

    public static void clearThemeCache() {
        // Removes everything under the theme directory, including the bin, preview and config
        // files whose paths are built below, so later applies download them again.
        FileUtils.deleteAllInDir(AppStorage.getThemeDir());
    }

    public static String getThemeImagePath(long watchId) {
        // For example, watch 42 gives the image directory, then the device model, then
        // "_watch_theme_42.png".
        return AppStorage.getImageDir() + DeviceManager.getDeviceModel() + "_watch_theme_" + watchId + ".png";
    }

    /**
     * Sets the used flag on every stored entry, true where the id matches and false elsewhere,
     * then writes the whole list back, so afterwards only entries with this id are selected.
     */
    public static void selectWatchTheme(long watchId) {
        List<WatchItem> list = getWatchList();
        for (WatchItem watch : list) {
            if (watch.getWatchId() == watchId) {
                watch.setUsed(true);
            } else {
                watch.setUsed(false);
            }
        }
        saveWatchThemes(list);
    }

    public static List<WatchStyleModel.StyleDTO.ChildrenDTO> removeNullChildren(List<WatchStyleModel.StyleDTO.ChildrenDTO> children) {
        // Returns a new list in the same order without the null entries; the input list itself
        // must not be null.
        List<WatchStyleModel.StyleDTO.ChildrenDTO> filtered = new ArrayList<>();
        for (WatchStyleModel.StyleDTO.ChildrenDTO child : children) {
            if (child == null) {
                continue;
            }
            filtered.add(child);
        }
        return filtered;
    }

    public static float getScaleFactor() {
        // Round screens use the smaller factor; getThumbSize multiplies the dial size by it.
        return isRoundScreen() ? 0.444444f : 0.5f;
    }

    public static String getStyleName(WatchStyleModel.StyleDTO styleDTO) {
        // Types 0 to 4 map to string resources; any other type yields an empty string.
        switch (styleDTO.getType()) {
            case 0:
                return BleStateChecker.getString(R.string.watch_theme3_picture);
            case 1:
                return BleStateChecker.getString(R.string.watch_theme3_background_color);
            case 2:
                return BleStateChecker.getString(R.string.watch_theme3_background_style);
            case 3:
                return BleStateChecker.getString(R.string.watch_theme3_time_style);
            case 4:
                return BleStateChecker.getString(R.string.watch_theme3_zhi_zhen_style);
        }
        return "";
    }

    public static boolean isMixStyle(int watchId) {
        // True when the id is itself a mix-function type, or a combined id whose thousands part is
        // one; with M a mix type, both M and M*1000+7 match.
        return isMixFunctionType(watchId) || isMixFunctionType(watchId / 1000);
    }

    private static boolean isMixFunctionType(int watchId) {
        return watchId == WatchThemeStyleEnum.MIX_FUNCTION_1.getType() || watchId == WatchThemeStyleEnum.MIX_FUNCTION_2.getType();
    }

    public static int toRealWatchId(int watchId) {
        // A combined id M*1000+7 gives back M; a bare mix type M, or any id that is not a mix id,
        // is returned unchanged.
        return isMixStyle(watchId) && !isMixFunctionType(watchId) ? watchId / 1000 : watchId;
    }

    public static int getMixSubId(int watchId) {
        // For M*1000+7 this returns 7; for a bare mix type M it returns M % 1000; ids that are not
        // mix ids come back unchanged.
        return isMixStyle(watchId) ? watchId % 1000 : watchId;
    }

    public static boolean isRoundScreen() {
        // Screen type 1 counts as round; every shape-dependent branch in this class goes through
        // this check.
        return getDialScreenType() == 1;
    }

    /**
     * Cache of the current device's dial info, filled lazily by getClockDialInfo.
     */
    private static ClockDialInfoBody clockDialInfoBody;

    public static ClockDialInfoBody getClockDialInfo() {
        // Reloads from the database on first use, or when the cached entry belongs to another
        // device id, so switching bands refreshes the dial geometry.
        if (clockDialInfoBody == null || !BleStateChecker.isEqual(clockDialInfoBody.getDevId(), DeviceManager.getDeviceId())) {
            clockDialInfoBody = DBHelper.getClockDialInfo();
        }
        return clockDialInfoBody;
    }

    /**
     * One downloader shared by all downloads; the static block below sets its listener once.
     */
    private static FontDownloader fontDownloader = new FontDownloader();

    static {
        // The type string decides the next step: "watchTheme", which applyWatchTheme passes for
        // the bin download, leads to the update dialog, and any other type opens the details
        // screen.
        fontDownloader.setDownloadListener(new FontDownloader.DownloadListener() {
            @Override
            public void onDownloadComplete(String outPutPath, String type) {
                LoadingDialogHelper.dismiss();
                if ("watchTheme".equals(type)) {
                    onWatchThemeBinDownloaded();
                } else {
                    openWatchThemeDetails();
                }
            }

            @Override
            public void onDownloadStart() {
                // The loading dialog is shown over whichever activity is on top when the download
                // starts.
                LoadingDialogHelper.show(ActivityUtils.getTopActivity(), ResourceUtils.getString(R.string.loadding_data));
            }

            @Override
            public void onDownloadFailed(String info) {
                // On failure the reason is shown and the loading dialog is closed;
                // currentThemeDetails stays set.
                ToastUtils.showShort(ResourceUtils.getString(R.string.loading_failed) + ":" + info);
                LoadingDialogHelper.dismiss();
            }
        });
    }

    /**
     * For example, watchId 12 and subId 7 give 12007.
     */
    public static int combineWatchId(int watchId, int subId) {
        // subId must stay below 1000 for toRealWatchId and getMixSubId to split the id back.
        return watchId * 1000 + subId;
    }

    public static int[] getThumbSize() {
        // Starts from the dial size times the scale factor; a 240 by 280 dial at 0.5 gives 120 by
        // 140.
        float width = getClockDialInfo().getWidth() * getScaleFactor();
        float height = getClockDialInfo().getHeight() * getScaleFactor();
        ClockDialInfoBody clockDialInfoBody = getClockDialInfo();
        // Thumb dimensions reported by the device take priority; otherwise round screens use a
        // fixed 160 by 160, and other screens keep the scaled size with the height one pixel
        // smaller, for example 120 by 139.
        if (clockDialInfoBody.getThumbWidth() > 0 && clockDialInfoBody.getThumbHeight() > 0) {
            width = clockDialInfoBody.getThumbWidth();
            height = clockDialInfoBody.getThumbHeight();
        } else if (isRoundScreen()) {
            width = 160;
            height = 160;
        } else {
            height = height - 1;
        }
        // The int casts drop fractions, so 106.67 becomes 106.
        return new int[]{(int) width, (int) height};
    }

    /**
     * Both converter methods are static synchronized, so conversions wait for one another on the
     * class lock; the call to convertImageToBin from here enters the same lock again.
     */
    public static synchronized void convertPreviewToBin(String inputPath, String outPath) {
        // Both callbacks of this listener are empty, so callers on this path get no word of the
        // result.
        convertImageToBin(inputPath, outPath, new OnConvertListener() {
            @Override
            public void onStart(String inPutPath) {

            }

            @Override
            public void onStop(boolean result, String outPutPath) {

            }
        });
    }

    public static synchronized void convertImageToBin(String inputPath, String outPath, OnConvertListener listener) {
        new BmpConvert().bitmapConvert(1, inputPath, outPath, listener);
    }

    public static String convertViewToBin(View view, long watchId) {
        // Passing null leads convertBitmapToBin to use convertPreviewToBin, whose listener ignores
        // the outcome.
        return convertViewWithListener(view, watchId, null);
    }

    public static String convertViewWithListener(View view, long watchId, OnConvertListener listener) {
        // Captures the view, as it is currently laid out, into a bitmap.
        Bitmap bitmap = ImageUtils.view2Bitmap(view);
        return convertBitmapToBin(bitmap, watchId, listener);
    }

    public static String convertBitmapToBin(Bitmap bitmap, long watchId, OnConvertListener listener) {
        int width = getThumbSize()[0];
        int height = getThumbSize()[1];
        // The paths depend only on watchId, so a later conversion for the same id overwrites both
        // the preview PNG and the bin.
        String previewPbPath = AppStorage.getThemeDir() + watchId + "_watch_preview.png";
        // Round screens make the bitmap round before it is sized to getThumbSize.
        if (isRoundScreen()) {
            bitmap = ImageUtils.toRound(bitmap);
        }
        bitmap = ImageUtils.scale(bitmap, width, height);
        // The PNG has to be saved before the conversion, because the converter reads it from this
        // path.
        ImageUtils.save(bitmap, previewPbPath, Bitmap.CompressFormat.PNG);
        String outPath = AppStorage.getThemeDir() + watchId + "_out_preview.bin";
        // Deletes any earlier output, so no old bin is left at the returned path.
        FileUtils.delete(outPath);
        if (listener != null) {
            convertImageToBin(previewPbPath, outPath, listener);
        } else {
            convertPreviewToBin(previewPbPath, outPath);
        }
        return outPath;
    }

    public static String getConfigDirPath(long watchId) {
        return AppStorage.getThemeDir() + watchId + "Config";
    }

    public static String getConfigZipPath(long watchId) {
        // applyWatchTheme checks this path to decide whether the config archive has to be
        // downloaded.
        return AppStorage.getThemeDir() + watchId + "Config.zip";
    }

    public static MaterialListBean pickPreviewMaterial(List<MaterialListBean> list) {
        // Picks by priority: first a name containing "gif", then one containing "preview.png",
        // then one equal to "bg_app.png", all compared in lower case; with no match it returns the
        // first element, so the list must not be empty.
        for (MaterialListBean materialListBean : list) {
            if (materialListBean.getName().toLowerCase(Locale.ROOT).contains("gif")) return materialListBean;
        }
        for (MaterialListBean materialListBean : list) {
            if (materialListBean.getName().toLowerCase(Locale.ROOT).contains("preview.png")) return materialListBean;
        }
        for (MaterialListBean materialListBean : list) {
            if (BleStateChecker.isEqual(materialListBean.getName().toLowerCase(Locale.ROOT), "bg_app.png"))
                return materialListBean;
        }
        return list.get(0);
    }

    public static long getTotalFileSize(WatchThemeDetailsResponse watchThemeDetailsResponse) {
        // Adds the sizes of the bin file and the font file; the response must carry both files.
        return Integer.valueOf(watchThemeDetailsResponse.getBinFile().getSize()) + Integer.valueOf(watchThemeDetailsResponse.getFontFile().getSize());
    }

    public static float scaleToDialHeight(float source) {
        // Reads the dial info straight from the database instead of using the cache in
        // getClockDialInfo.
        ClockDialInfoBody clockDialInfoBody = DBHelper.getClockDialInfo();
        if (clockDialInfoBody != null) {
            // Scales by the dial's height-to-width ratio, so on a 240 by 280 dial 100 becomes
            // about 116.67; without dial info the value passes through unchanged.
            return source * (clockDialInfoBody.getHeight() * 1.0f / (clockDialInfoBody.getWidth() * 1.0f));
        } else {
            return source;
        }
    }

    public static int getDialScreenType() {
        ClockDialInfoBody clockDialInfoBody = getClockDialInfo();
        // Relies on the cached dial info, which must be non-null here.
        return clockDialInfoBody.getScreenType();
    }

    public static boolean isWatchUsed(long watchId) {
        Log.i("WatchThemeHelper", "isUseWatch:" + watchId);
        // A watch counts as used when any stored entry has this id, whatever its used flag; an
        // empty or null list gives false.
        List<WatchItem> list = getWatchList();
        if (!CollectionUtils.isEmpty(list)) {
            for (WatchItem watch : list) {
                if (watch.getWatchId() == watchId) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWatchSelected(long watchId) {
        Log.i("WatchThemeHelper", "isUseWatch:" + watchId);
        // Unlike isWatchUsed, the first stored entry with this id decides, through its used flag.
        List<WatchItem> list = getWatchList();
        if (!CollectionUtils.isEmpty(list)) {
            for (WatchItem watch : list) {
                if (watch.getWatchId() == watchId) {
                    return watch.isUsed();
                }
            }
        }
        return false;
    }

    public static float scaleToDialWidth(int dialWidth, int source) {
        ClockDialInfoBody clockDialInfoBody = DBHelper.getClockDialInfo();
        if (clockDialInfoBody != null) {
            // Maps a value from the stored dial width to dialWidth; with dialWidth 120 on a
            // 240-wide dial, 50 becomes 25.0.
            return source * (dialWidth / (clockDialInfoBody.getWidth() * 1.0f));
        } else {
            return source;
        }
    }

    /**
     * Bin path of the theme that applyWatchTheme prepared last.
     */
    private static String currentBinPath;

    public static void applyWatchTheme(WatchThemeDetailsResponse response) {
        currentThemeDetails = response;
        // A theme already in the stored list takes the config path: without a resource file a
        // toast is shown; otherwise the config zip is downloaded if missing, and the details
        // screen opens after the download, or at once when the zip is already there.
        if (WatchThemeHelper.isWatchUsed(response.getId())) {
            if (response.getResFile() != null) {
                if (!FileUtils.isFileExists(WatchThemeHelper.getConfigZipPath(response.getId()))) {
                    fontDownloader.downloadFile(response.getResFile().getUrl(), WatchThemeHelper.getConfigZipPath(response.getId()));
                } else {
                    openWatchThemeDetails();
                }
            } else {
                ToastUtils.showShort(R.string.less_source_file_config);
            }
        } else {
            // A new theme needs a connection; its bin path is recorded on currentThemeDetails so
            // that later steps can read it.
            if (!AnalyticsTracker.isConnected()) {
                ToastUtils.showShort(R.string.unconnected);
            } else {
                currentBinPath = AppStorage.getThemeDir() + "IMG_" + response.getId() + ".bin";
                currentThemeDetails.setWatchThemeBinPath(currentBinPath);
                // When the file exists, the download is skipped and the dialog is shown
                // at once.
                if (!FileUtils.isFileExists(currentBinPath)) {
                    fontDownloader.downloadFile(currentThemeDetails.getBinFile().getUrl(), currentBinPath, "watchTheme");
                } else {
                    showUpdateCurrentThemeDialog();
                }
            }
        }
    }

    /**
     * Called by the download listener when a "watchTheme" download completes.
     */
    static void onWatchThemeBinDownloaded() {
        showUpdateCurrentThemeDialog();
    }

    private static void showUpdateCurrentThemeDialog() {
        // Depends on currentThemeDetails set by applyWatchTheme. The top activity must be
        // an AppCompatActivity for the cast to hold.
        MaterialListBean mediaItem = pickPreviewMaterial(currentThemeDetails.getMaterialList());
        String mediaUrl = mediaItem.getUrl();
        AppCompatActivity activity = (AppCompatActivity) ActivityUtils.getTopActivity();
        CommonPromptDialog dialog = new CommonPromptDialog("", BleStateChecker.getString(R.string.is_update_current_watch_theme));
        dialog.setImageUrl(mediaUrl);
        dialog.setRoundImage(isRoundScreen());
        // Confirming dismisses this prompt and opens WatchThemeDialog on the same activity.
        dialog.setOnConfirmListener(() -> onUpdateConfirmed(dialog, activity));
        dialog.show(activity.getSupportFragmentManager(), "showCommonPromptDialog");
    }

    public static void showDeleteError(int errorCode) {
        // Code 2 has its own message; every other code gets the generic delete error.
        if (errorCode == 2) {
            ToastUtils.showShort(R.string.delete_watch_failed_less);
        } else {
            ToastUtils.showShort(R.string.delete_watch_unknown_error);
        }
    }

    public static void showUpdateError(int errorCode) {
        // Checked in order: codes 1007 to 1013, 1015 and the WatchTheme3Manager constants have
        // their own messages, and any other code shows the generic failure together with the code
        // number.
        if (WatchTheme3Manager.ERROR_NOT_CONNECTED == errorCode) {
            ToastUtils.showLong(R.string.unconnected);
        } else if (1007 == errorCode) {
            ToastUtils.showLong(R.string.error_watch_unknown);
        } else if (1008 == errorCode) {
            ToastUtils.showLong(R.string.battery_low_not_dial_clock);
        } else if (1009 == errorCode) {
            ToastUtils.showLong(R.string.charge_battery_not_dial_clock);
        } else if (1010 == errorCode) {
            ToastUtils.showLong(R.string.watch_theme_error_memroy_not_fill);
        } else if (1011 == errorCode) {
            ToastUtils.showLong(R.string.watch_theme_error_out_max);
        } else if (1012 == errorCode) {
            ToastUtils.showLong(R.string.watch_theme_error_unique);
        } else if (1013 == errorCode) {
            ToastUtils.showLong(R.string.watch_theme_error_not_found_watch_id);
        } else if (WatchTheme3Manager.ERROR_NO_FILE == errorCode) {
            ToastUtils.showLong(R.string.watch_theme_error_not_found_res);
        } else if (WatchTheme3Manager.ERROR_STOPPED == errorCode) {
            ToastUtils.showLong(R.string.watch_theme_error_stop_watch_update);
        } else if (1015 == errorCode) {
            ToastUtils.showLong(R.string.watch_theme_error_watch_is_fast);
        } else {
            ToastUtils.showLong(ResourceUtils.getString(R.string.upgrade_failed, errorCode));
        }
    }

    public static void showSwitchError(int errorCode) {
        // Code 2 has its own message; every other code gets the generic switch error.
        if (errorCode == 2) {
            ToastUtils.showShort(R.string.switch_watch_not_found_error);
        } else {
            ToastUtils.showShort(R.string.switch_watch_unknown_error);
        }
    }

    public static List<WatchThemeResponse> filterUnusedThemes(List<WatchThemeResponse> watchThemeResponses) {
        List<WatchThemeResponse> responses = new ArrayList<>();
        if (!CollectionUtils.isEmpty(watchThemeResponses)) {
            for (WatchThemeResponse response : watchThemeResponses) {
                // Keeps only the themes with no stored entry, in their original order; a null or
                // empty input gives an empty list.
                if (!isWatchUsed(response.getId())) {
                    responses.add(response);
                }
            }
        }
        return responses;
    }

    public static List<WatchThemeResponse> sortWithUsedFirst(List<WatchThemeResponse> list) {
        List<WatchThemeResponse> responses = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            for (WatchThemeResponse response : list) {
                // This loop stops at the first selected theme, so at most one theme is placed
                // first; the second loop then appends every unselected theme in order.
                if (isWatchSelected(response.getId())) {
                    responses.add(response);
                    break;
                }
            }
            for (WatchThemeResponse response : list) {
                if (!isWatchSelected(response.getId())) {
                    responses.add(response);
                }
            }
            return responses;
        }
        return responses;
    }

    public static boolean isFirstConfigOff() {
        ClockDialInfoBody clockDialInfoBody = getClockDialInfo();
        // The first two values from parseConfig are read here and in isSecondConfigOff; a value of
        // 0 counts as off.
        int[] configInfo = NumberFormatter.parseConfig(clockDialInfoBody.getConfig());
        return configInfo[0] == 0;
    }

    public static boolean isSecondConfigOff() {
        ClockDialInfoBody clockDialInfoBody = getClockDialInfo();
        int[] configInfo = NumberFormatter.parseConfig(clockDialInfoBody.getConfig());
        return configInfo[1] == 0;
    }

    public static String joinWatchIds(List<WatchItem> watchItemList) {
        String watchIds = "";
        if (!CollectionUtils.isEmpty(watchItemList)) {
            for (WatchItem watchItem : watchItemList) {
                // Each id is followed by a comma, so ids 3 and 8 give "3,8,"; a null or empty list
                // gives "".
                watchIds += watchItem.getWatchId() + ",";
            }
        }
        return watchIds;
    }

    public static void openWatchThemeDetails() {
        ActivityUtils.startActivity(new Intent(Utils.getApp(), WatchTheme3DetailsActivity.class));
    }

    private static void onUpdateConfirmed(CommonPromptDialog dialog, AppCompatActivity activity) {
        dialog.dismiss();
        showWatchThemeDialog(activity);
    }

    public static void showWatchThemeDialog(AppCompatActivity activity) {
        // Built from currentThemeDetails, so applyWatchTheme must have run first.
        WatchThemeDialog dialog = new WatchThemeDialog(currentThemeDetails, new ArrayList<>());
        dialog.show(activity.getSupportFragmentManager(), "showWatchThemeDialog");
        dialog.setUpgradeListener(new WatchThemeDialog.OnUpgradeListener() {
            @Override
            public void onUpgradeError(int errorCode, WatchThemeDetailsResponse responseData) {
                // Update errors go to showMemoryNotFillTips, which acts only on code 1010.
                showMemoryNotFillTips(errorCode, responseData, activity);
            }

            @Override
            public void onUpgradeSuccess(WatchTheme3Body body) {
                // The three checks are independent, so an activity that matches more than one type
                // gets each action; 100 is the result passed back to the list screen's caller.
                if (activity instanceof WatchTheme3Activity) {
                    WatchTheme3Activity watchTheme3Activity = (WatchTheme3Activity) activity;
                    watchTheme3Activity.loadWatchThemes();
                }
                if (activity instanceof WatchTheme3ListActivity) {
                    activity.setResult(100);
                }
                if (activity instanceof WatchTheme3BaseActivity) {
                    WatchTheme3BaseActivity watchTheme3BaseActivity = (WatchTheme3BaseActivity) activity;
                    watchTheme3BaseActivity.syncWatchThemes();
                    watchTheme3BaseActivity.onWatchThemeUpdated(body);
                }
            }
        });
    }

    private static void onTipsConfirmed(CommonPromptDialog dialog, int errorCode, WatchThemeDetailsResponse responseData, AppCompatActivity activity) {
        dialog.dismiss();
        openWatchThemeSettings(errorCode, responseData, activity);
    }

    public static void showMemoryNotFillTips(int errorCode, WatchThemeDetailsResponse responseData, AppCompatActivity activity) {
        // Only code 1010, the memory error, opens the prompt; other codes are ignored here.
        if (errorCode == 1010) {
            CommonPromptDialog dialog = new CommonPromptDialog(BleStateChecker.getString(R.string.tips_txt), BleStateChecker.getString(R.string.watch_theme_error_memroy_not_fill));
            dialog.setOnConfirmListener(() -> onTipsConfirmed(dialog, errorCode, responseData, activity));
            dialog.show(activity.getSupportFragmentManager(), "showTips");
        }
    }

    private static void openWatchThemeSettings(int errorCode, WatchThemeDetailsResponse responseData, AppCompatActivity activity) {
        //遍历activity，找到WatchTheme3Activity实例
        WatchTheme3Activity watchTheme3Activity = null;
        // Uses the first WatchTheme3Activity found in the activity list.
        List<Activity> activityList = ActivityUtils.getActivityList();
        for (Activity act : activityList) {
            if (act instanceof WatchTheme3Activity) {
                watchTheme3Activity = (WatchTheme3Activity) act;
                break;
            }
        }

        if (watchTheme3Activity != null) {
            List<WatchTheme2Model> list = watchTheme3Activity.getWatchThemeGroups();
            if (CollectionUtils.isNotEmpty(list)) {
                WatchTheme2Model themeModel = null;
                for (WatchTheme2Model model : list) {
                    // Takes the first group with type 1; if there is no such group, or no
                    // WatchTheme3Activity, nothing is launched.
                    if (model.getType() == 1) {
                        themeModel = model;
                        break;
                    }
                }
                if (themeModel != null) {
                    Intent intent = new Intent(activity, WatchTheme3SettingsActivity.class);
                    intent.putExtra("data", themeModel);
                    intent.putExtra("EXTRA_WATCH_THEME_ERROR_CODE", errorCode);
                    intent.putExtra("EXTRA_WATCH_THEME_DATA", responseData);
                    // The result comes back to the given activity under request code 1100, with
                    // the error code and the response attached as extras.
                    ActivityUtils.startActivityForResult(activity, intent, 1100);
                }
            }
        }
    }

    public static String getMixWatchName(int appearance) {
        // Chinese-language settings get Chinese digits and all others get decimal digits before
        // the number is placed in the name template.
        boolean isChinese = LanguageUtils.isChineseLanguage();
        String num;
        if (isChinese) {
            num = toChineseNumber(appearance);
        } else {
            num = String.valueOf(appearance);
        }
        return BleStateChecker.formatString(R.string._n_mix_watch_name, num);
    }

    public static String toChineseNumber(int num) {
        // Values 0 to 9 need one lookup; larger values are spelled digit by digit, since
        // subtracting 48, the code of '0', gives each digit's value, so 12 becomes CN_NUMBER[1]
        // followed by CN_NUMBER[2].
        if (num < 0 || num > 9) {
            String numStr = String.valueOf(num);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < numStr.length(); i++) {
                int indexOfNum = numStr.charAt(i) - 48;
                builder.append(CN_NUMBER[indexOfNum]);
            }
            return builder.toString();
        } else {
            return CN_NUMBER[num];
        }
    }

    public static WatchTheme3Body buildWatchThemeBody(WatchThemeDetailsResponse responseData) {
        // Copies the bin paths, background colour settings and preview paths into a new body for
        // the update.
        WatchTheme3Body watchTheme3Body = new WatchTheme3Body();
        watchTheme3Body.setBgBinPath(responseData.getBgBinPath());
        // The long id is cast to int, in line with the int watch ids that the mix helpers above
        // use.
        watchTheme3Body.setWatchID((int) responseData.getId());
        watchTheme3Body.setWatchThemePath(responseData.getWatchThemeBinPath());
        watchTheme3Body.setShowBgColor(responseData.isShowBgColor());
        watchTheme3Body.setBgColor(responseData.getBgColor());
        watchTheme3Body.setPreviewImageOfWatchPath(responseData.getPreviewImageOfWatchPath());
        watchTheme3Body.setPreviewScaleImageOfWatchPath(responseData.getPreviewScaleImageOfWatchPath());
        return watchTheme3Body;
    }
}
