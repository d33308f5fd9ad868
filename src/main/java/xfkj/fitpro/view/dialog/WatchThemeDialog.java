/*
 * Shows the progress of pushing a watch-face theme to the band through WatchTheme3Manager, and
 * hands the outcome to an OnUpgradeListener. initView sizes the preview frame, registers
 * upgradeCallback and builds themeBody from the theme details. When WatchThemeHelper.isWatchUsed
 * reports true, the upgrade starts at once and a stored preview image is shown. Otherwise a
 * material image is shown and the preview file is downloaded first, with the upgrade started after
 * the download completes. UpgradeCallback turns manager events into handler messages that update
 * the percentage or close the dialog, and it reports results on the UI thread.
 */
package xfkj.fitpro.view.dialog;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.legend.FitproMax.app.android.R;

import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.AppState;
import unnamed.AppStorage;
import unnamed.BandCommands;
import unnamed.FontDownloader;
import unnamed.ImageLoader;
import unnamed.NumberFormatter;
import unnamed.WatchThemeHelper;

import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3Manager;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchStyleConfig;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchTheme3Body;
import xfkj.fitpro.bluetooth.CommandPool;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;

public class WatchThemeDialog extends BaseDialogFragment {


    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.frm_preview)
    View mFrmPreview;

    @BindView(R.id.img_preview1)
    ImageView mImgPreview1;

    @BindView(R.id.img_preview2)
    ImageView mImgPreview2;

    @BindView(R.id.img_preview3)
    View mImgPreview3;

    private WatchTheme3Body themeBody;
    private WatchThemeDetailsResponse themeDetails;
    private List<WatchStyleConfig> styleConfigs;
    /**
     * Set when a finish or error arrives while the app is in the background; onResume then
     * performs the dismissal.
     */
    private boolean pendingDismiss;
    private final String tag = "WatchThemeDialog";

    public interface OnUpgradeListener {
        void onUpgradeSuccess(WatchTheme3Body body);

        void onUpgradeError(int errorCode, WatchThemeDetailsResponse themeDetails);
    }

    public OnUpgradeListener upgradeListener;

    /**
     * Only stores the arguments; initView dereferences themeDetails, so it must be non-null.
     */
    public WatchThemeDialog(WatchThemeDetailsResponse themeDetails, List<WatchStyleConfig> styleConfigs) {
        setThemeData(themeDetails, styleConfigs);
    }

    /**
     * The what codes for handler: start and progress both update the display, and finish and error
     * both close the dialog.
     */
    final int msgStart = 0;
    final int msgFinish = 1;
    final int msgError = 2;
    final int msgProgress = 3;

    // Dismisses now when the app is in the foreground, otherwise on the next resume
    private void dismissOrDefer() {
        if (AppUtils.isAppForeground()) {
            dismiss();
        } else {
            pendingDismiss = true;
        }
    }

    private void setThemeData(WatchThemeDetailsResponse themeDetails, List<WatchStyleConfig> styleConfigs) {
        this.themeDetails = themeDetails;
        this.styleConfigs = styleConfigs;
    }

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, so
     * messages, and the view updates they trigger, run on that thread.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case msgStart:
            case msgProgress:
                updateProgress(msg.arg1);
                break;
            case msgFinish:
                dismissOrDefer();
                break;
            case msgError:
                dismissOrDefer();
                break;
        }
        // Returning false lets the Handler also call its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    });

    @OnClick(R.id.ll_stop_update)
    public void onClickStopWatchUpdate() {
        // Asks for confirmation before interrupting a transfer in progress.
        CommonPromptDialog tipsDlg = new CommonPromptDialog(getString(R.string.watch_theme_stop_tips));
        tipsDlg.setOnConfirmListener(() -> {
            onStopConfirmed(tipsDlg);
        });
        tipsDlg.show(getChildFragmentManager(), "showTips");
    }

    private void onStopConfirmed(CommonPromptDialog tipsDlg) {
        // Closes the prompt, cancels in the manager, then closes this dialog, whose onDestroy
        // unregisters the callback.
        tipsDlg.dismiss();
        WatchTheme3Manager.getInstance().cancelUpgrade();
        dismiss();
    }

    private void downloadPreview() {
        // Without a font file there is nothing to download, so in this path the upgrade is never
        // started.
        if (themeDetails.getFontFile() == null) {
            ToastUtils.showShort(R.string.not_found_preview_file);
            dismissOrDefer();
            return;
        }

        String url = themeDetails.getFontFile().getUrl();
        // For example, theme id 42 gives "42_out_preview.bin" under the app storage root.
        String previewFileName = themeDetails.getId() + "_out_preview.bin";
        String previewPath = AppStorage.getRootPath() + previewFileName;
        FontDownloader downloader = new FontDownloader();
        downloader.setDownloadListener(new FontDownloader.DownloadListener() {
            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDownloadComplete(String filePath, String fontInfoPath) {
                // Runs on the UI thread after one second, so isAdded reflects whether the user
                // stopped the upgrade in the meantime.
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    // Stopped (dismissed) before the upload began: nothing goes to the band.
                    if (!isAdded()) return;
                    // The body carries the downloaded file's path into the upgrade.
                    themeBody.setPreviewImageOfWatchPath(filePath);
                    WatchTheme3Manager.getInstance().startUpgrade(themeBody, styleConfigs);
                }, 1000);
            }

            @Override
            public void onDownloadFailed(String error) {
                ToastUtils.showLong(R.string.watch_theme_preview_load_failed);
                // A failed download closes the dialog without starting the upgrade.
                dismissOrDefer();
            }
        });
        downloader.downloadFile(url, previewPath);
    }

    private void loadPreviewImage(String previewImagePath) {
        //是否当前手表已经应用了表盘
        boolean watchUsed = WatchThemeHelper.isWatchUsed(themeBody.getWatchID());
        if (!watchUsed) {
            String originalUrl = WatchThemeHelper.pickPreviewMaterial(themeDetails.getMaterialList()).getUrl();
            // Shows the theme's material image while the preview file downloads.
            ImageLoader.load(getActivity(), originalUrl, mImgPreview1, WatchThemeHelper.isRoundScreen());
            downloadPreview();
        } else {
            // For an already-used watch, the upgrade was started in initView and the stored
            // preview is decoded from its file.
            mImgPreview1.setImageBitmap(ImageUtils.getBitmap(previewImagePath));
        }
    }

    @Override
    protected Config getDialogConfig() {
        // Fixed in place: it cannot be cancelled by back or by touching outside, it is centred,
        // and its width is 40 px short of the screen.
        return new Config().setCancelable(false).setCanceledOnTouchOutside(false).setGravity(Gravity.CENTER).setWidth(ScreenUtils.getScreenWidth() - 40);
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // The cast requires the frame's parent to be a LinearLayout; the height is derived from
        // the width so the frame keeps the dial's shape.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFrmPreview.getLayoutParams();
        layoutParams.height = (int) WatchThemeHelper.scaleToDialHeight(layoutParams.width);
        mFrmPreview.setLayoutParams(layoutParams);

        // Registered before any startUpgrade call, so the first start event is received.
        WatchTheme3Manager.getInstance().addUpgradeListener(upgradeCallback);
        themeBody = WatchThemeHelper.buildWatchThemeBody(themeDetails);

        if (WatchThemeHelper.isWatchUsed(themeBody.getWatchID())) {
            WatchTheme3Manager.getInstance().startUpgrade(themeBody, styleConfigs);
        }
        loadPreviewImage(themeDetails.getPreviewImgPath());
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_watchtheme_update;
    }

    public void setUpgradeListener(OnUpgradeListener listener) {
        this.upgradeListener = listener;
    }

    public void updateProgress(int progress) {
        // progress counts tenths of a percent: 537 becomes 53.7 and shows "53.7%", while the bar
        // receives the raw 537.
        float pro = NumberFormatter.roundToDecimals(progress / 10f, 1);
        mTvTitle.setText(pro + "%");
        mProgressBar.setProgress(progress);
    }

    class UpgradeCallback implements WatchTheme3Manager.UpgradeListener {

        @Override
        public void onStartUpgrade() {
            Log.e(tag, "onStartUpgrade");
            // Shortens the write interval to 6 and switches writes to no-response for the
            // transfer; failure and success both set the interval back to 100.
            CommandPool.setWriteInterval(6);
            BluetoothGattCharacteristic writeCharacteristic = AppState.instance.getWriteCharacteristic();
            if (writeCharacteristic != null) {
                writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            }

            Message msg = new Message();
            msg.what = msgStart;
            msg.arg1 = 0;
            // Routed through handler rather than touching views from the callback itself.
            handler.sendMessage(msg);
        }

        @Override
        public void onStatusChange(int progress) {
            Log.e(tag, "onStatusChange:" + progress);
            Message msg = new Message();
            msg.what = msgProgress;
            msg.arg1 = progress;
            handler.sendMessage(msg);
        }

        @Override
        public void onUpgradeFailed(int errorCode, final WatchTheme3Body body) {
            Log.e(tag, "errorCode:" + errorCode);
            CommandPool.setWriteInterval(100);
            Message msg = new Message();
            msg.what = msgError;
            handler.sendMessage(msg);
            // Every error code except 1010 also shows an error message.
            if (errorCode != 1010)
                WatchThemeHelper.showUpdateError(errorCode);
            // Stores the body's upgrade file size on the details before passing them to the
            // listener on the UI thread.
            ThreadUtils.runOnUiThread(() -> reportError(body, errorCode));
        }

        private void reportError(WatchTheme3Body body, int errorCode) {
            if (upgradeListener != null) {
                themeDetails.setRealUpgradeSize(body.getUpgradeFileSize());
                upgradeListener.onUpgradeError(errorCode, themeDetails);
            }
        }

        @Override
        public void onUpgradeSuccess(final WatchTheme3Body body) {
            Log.e(tag, "upgradeSuccess " + body);
            CommandPool.setWriteInterval(100);
            Message msg = new Message();
            msg.what = msgFinish;
            handler.sendMessage(msg);
            ToastUtils.showShort(R.string.upgrade_success);
            // After success, asks for free space and tracks the command built by buildCommand32_3
            // before reporting.
            WatchThemeHelper.requestFreeSpace();
            AnalyticsTracker.trackEvent(BandCommands.buildCommand32_3(), "获取表盘列表");
            // The success is reported to the listener 500 ms later on the UI thread.
            ThreadUtils.runOnUiThreadDelayed(() -> reportSuccess(body), 500);
        }

        private void reportSuccess(WatchTheme3Body body) {
            if (upgradeListener != null) {
                upgradeListener.onUpgradeSuccess(body);
            }
        }
    }

    /**
     * The same instance is added in initView and removed in onDestroy, so registration and removal
     * match.
     */
    private WatchThemeDialog.UpgradeCallback upgradeCallback = new WatchThemeDialog.UpgradeCallback();

    /**
     * 解绑
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the manager from calling into a destroyed dialog; the field is nulled afterwards.
        WatchTheme3Manager.getInstance().removeUpgradeListener(upgradeCallback);
        upgradeCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a dismissal that was deferred while the app was in the background.
        if (pendingDismiss) {
            dismiss();
        }
    }
}
