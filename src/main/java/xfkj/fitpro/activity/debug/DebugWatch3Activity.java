/*
 * Debug screen for watch faces on a connected band. It uploads a face file through the
 * WatchTheme3Manager singleton. It also sends query, delete and switch commands, each built by
 * BandCommands and passed with a label to AnalyticsTracker.trackEvent. Replies do not come back to
 * the caller; they arrive later as events in onEventReceived, which refreshes the list, reports
 * status codes, or queries the list again after a switch. initView must create watchAdapter before
 * a WatchListEvent or WatchDeleteEvent is handled. The upgrade listener set in initListeners is
 * cleared in onDestroy because the manager is a shared instance.
 */
package xfkj.fitpro.activity.debug;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.legend.FitproMax.app.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.AnalyticsTracker;
import unnamed.AppStorage;
import unnamed.BandCommands;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.BleStateChecker;
import unnamed.DebugWatch3Binding;
import unnamed.WatchDeleteEvent;
import unnamed.WatchItem;
import unnamed.WatchListEvent;
import unnamed.WatchParamsEvent;
import unnamed.WatchSpaceEvent;
import unnamed.WatchSwitchEvent;
import unnamed.WatchThemeConfig;
import unnamed.WatchThemeHelper;

import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3Manager;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchTheme3Body;
import xfkj.fitpro.base.LeBaseActivity;

public class DebugWatch3Activity extends LeBaseActivity<DebugWatch3Binding> {
    /**
     * Serves as both the asset name and the cache file name, since prepareImagePath copies the
     * asset into cacheDir under this same name.
     */
    private final String testImgName = "IMG_4326.bin";
    /**
     * Read once when the activity object is built; the test copy goes into this directory.
     */
    String cacheDir = AppStorage.getCacheDir();
    /**
     * Created in initView; the event handlers and the row holders read and change its data list.
     */
    Adapter watchAdapter;
    /**
     * 将测试bin文件拷贝到缓存目录
     */
    private String prepareImagePath() {
        // The test file lives in the cache directory. ResourceUtils.copyFileFromAssets runs only when FileUtils.isFileExists(path) is false, so an
        // existing copy is reused.
        String path = cacheDir + File.separator + testImgName;
        if (!FileUtils.isFileExists(path)) {
            ResourceUtils.copyFileFromAssets(testImgName, path);
        }
        return path;
    }

    /**
     * Opens a system chooser for any openable file, and the pick comes back in onActivityResult
     * under the same requestCode (1154 when called from onChoiceFile). If no app handles the
     * intent, a toast is shown instead of letting the exception escape.
     */
    private void openFilePicker(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择一个要上传的文件"), requestCode);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps the id and path in a WatchTheme3Body and starts the upload with a null second
     * argument. Progress and outcome are reported to the listener set in initListeners.
     */
    private void sendWatchTheme(int watchId, String watchPath, boolean useEsp) {
        WatchTheme3Body body = new WatchTheme3Body();
        body.setWatchID(watchId);
        body.setWatchThemePath(watchPath);
        WatchTheme3Manager.getInstance().startUpgrade(body, null);
    }

    private void addWatchTheme(String testImagePath) {
        // The new face gets a random id from 0 to 99,999, so repeated uploads of the same file
        // usually land under different ids.
        int watchId = new Random().nextInt(100_000);
        sendWatchTheme(watchId, testImagePath, false);
    }

    @Override
    protected void onConnectionChanged(int deviceId, boolean connected) {
        super.onConnectionChanged(deviceId, connected);
    }

    public void onClickAddWatchTheme(View view) {
        addWatchTheme(prepareImagePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1154 must match the code passed by onChoiceFile; a result without data is ignored.
        if (requestCode == 1154 && data != null) {
            File nativePath = UriUtils.uri2File(data.getData());
            // A null result from UriUtils.uri2File is shown to the user as a missing file.
            if (nativePath != null) {
                binding.etFilePath.setText(nativePath.getAbsolutePath());
            } else {
                ToastUtils.showLong("文件不存在");
            }
        }
    }

    public void onClickQueryPreSetWatchList(View view) {
        AnalyticsTracker.trackEvent(BandCommands.buildCommand32_5(), "获取表盘列表");     // 读取预设表盘列表
    }

    public void onClickQueryWatchList(View view) {
        // Also called with a null view after a successful switch, so it must not use its
        // parameter.
        AnalyticsTracker.trackEvent(BandCommands.buildCommand32_3(), "获取表盘列表");     // 读取表盘列表
    }

    public void onChoiceFile(View view) {
        openFilePicker(1154);
    }

    public void onClickUpdateLocal(View view) {
        String customWatchPath = binding.etFilePath.getText().toString();
        // An upload starts only when the field is non-blank and FileUtils.isFileExists accepts the path. Otherwise
        // the user is asked to pick a file.
        if (BleStateChecker.isBlank(customWatchPath) || !FileUtils.isFileExists(customWatchPath)) {
            ToastUtils.showShort("请选择表盘文件");
        } else {
            addWatchTheme(customWatchPath);
        }
    }

    public void onClickWatchSpace(View view) {
        AnalyticsTracker.trackEvent(BandCommands.buildCommand32_4(), "读取表盘剩余空间");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the anonymous listener from initListeners, which writes to this activity's
        // binding, from the shared manager.
        WatchTheme3Manager.getInstance().setUpgradeListener(null);
    }


    @Override
    public void onEventReceived(Object event) {
        super.onEventReceived(event);
        if (event instanceof WatchListEvent) {
            // The device's list replaces the adapter's data completely, so rows from an earlier
            // query do not linger.
            List<WatchItem> watchList = ((WatchListEvent) event).getWatchList();
            watchAdapter.getData().clear();
            watchAdapter.getData().addAll(watchList);
            watchAdapter.notifyDataSetChanged();
        } else if (event instanceof WatchDeleteEvent) {
            WatchDeleteEvent watchDeleteEvent = (WatchDeleteEvent) event;
            long watchId = watchDeleteEvent.getWatchId();
            int status = watchDeleteEvent.getStatus();
            // Status 0 removes the first row whose id matches, and an id that is not found leaves
            // the list untouched. Status 2 and any other code only show a message. Example: a
            // status-0 event for id 7 with rows 3, 7 and 9 leaves rows 3 and 9.
            if (status == 0) {
                WatchItem deleteItem = null;
                List<WatchItem> list = watchAdapter.getData();
                for (WatchItem item : list) {
                    if (item.getWatchId() == watchId) {
                        deleteItem = item;
                        break;
                    }
                }
                if (deleteItem != null) {
                    list.remove(deleteItem);
                    watchAdapter.notifyDataSetChanged();
                }
            } else if (status == 2) {
                ToastUtils.showShort(R.string.delete_watch_failed_less);
            } else {
                ToastUtils.showShort(R.string.delete_watch_unknown_error);
            }
        } else if (event instanceof WatchSwitchEvent) {
            WatchSwitchEvent watchSwitchEvent = (WatchSwitchEvent) event;
            int statusCode = watchSwitchEvent.getStatus();
            if (statusCode == 0) {
                long watchId = watchSwitchEvent.getWatchId();
                ToastUtils.showShort("切换成功!" + watchId);
                // Queries the list again after a successful switch so the rows match the device;
                // the null view is fine because that handler ignores it.
                onClickQueryWatchList(null);
            } else {
                // The failure toast prints the whole event through its toString.
                ToastUtils.showShort("切换失败!" + watchSwitchEvent);
            }
        } else if (event instanceof WatchSpaceEvent) {
            WatchSpaceEvent watchSpaceEvent = (WatchSpaceEvent) event;
            // The remaining space is shown both in the info area and as a toast.
            showInfo("表盘剩余空间：" + watchSpaceEvent.getSpace());
            ToastUtils.showShort("表盘剩余空间：" + watchSpaceEvent.getSpace());
        } else if (event instanceof WatchParamsEvent) {
            WatchParamsEvent watchParamsEvent = (WatchParamsEvent) event;
            ToastUtils.showShort("表盘参数信息：" + watchParamsEvent);
        }
    }

    @Override
    public void initListeners() {
        // Every callback writes its state to tvStatus except onStartUpgrade, which only shows a
        // toast. A failure also goes to WatchThemeHelper.showUpdateError with its code.
        WatchTheme3Manager.getInstance().setUpgradeListener(new WatchTheme3Manager.UpgradeListener() {
            @Override
            public void onStatusChange(int status) {
                binding.tvStatus.setText("onStatusChange:" + status);
            }

            @Override
            public void onStartUpgrade() {
                ToastUtils.showShort("onStartUpgrade");
            }

            @Override
            public void onUpgradeFailed(int code, WatchTheme3Body body) {
                binding.tvStatus.setText("onUpgradeFailed:" + code);
                WatchThemeHelper.showUpdateError(code);
            }

            @Override
            public void onUpgradeSuccess(WatchTheme3Body body) {
                binding.tvStatus.setText("onUpgradeSuccess");
            }
        });
    }

    @Override
    public void initView(Bundle bundle) {
        setTitle("Watch3 Debug");
        // Starts with an empty list that a WatchListEvent later fills.
        watchAdapter = new Adapter(new ArrayList<>());
        binding.rvWatchList.setLayoutManager(new LinearLayoutManager(context));
        binding.rvWatchList.setAdapter(watchAdapter);
    }

    /**
     * Each row shows a WatchItem's toString, and the buttons on a row act on that row's watch id.
     */
    public class Adapter extends BaseRecyclerAdapter<WatchItem> {

        public Adapter(List<WatchItem> data) {
            super(data);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_debug_watch3;
        }

        @Override
        public BaseViewHolder<WatchItem> createViewHolder(View view, int viewType) {
            return new Holder(view);
        }

        /**
         * Holds the row last chosen for deletion and is shared by all holders of this adapter.
         */
        private WatchItem selectedItem;

        public class Holder extends BaseViewHolder<WatchItem> {
            @BindView(R.id.tv_content) TextView tvContent;
            @BindView(R.id.btn_delete) Button btnDelete;
            @BindView(R.id.btn_replace) Button btnReplace;
            @BindView(R.id.btn_switch) Button btnSwitch;
            @BindView(R.id.btn_query_watch_details) View btnQueryWatchDetails;

            /**
             * The bound fields are used right after super(view), so they must already be set by
             * then or these calls fail on a null reference.
             */
            public Holder(View view) {
                super(view);
                btnDelete.setOnClickListener(this::onDeleteClick);
                btnReplace.setOnClickListener(this::onReplaceClick);
                btnSwitch.setOnClickListener(this::onSwitchClick);
                btnQueryWatchDetails.setOnClickListener(this::onQueryDetailsClick);
            }

            @Override
            public void bindItem(WatchItem item, int position) {
                tvContent.setText(item.toString());
            }

            private void onDeleteClick(View view) {
                selectedItem = getItem(getAbsoluteAdapterPosition());
                long watchId = selectedItem.getWatchId();
                // The command takes an int, so the long id is narrowed. The row stays in the list
                // until a WatchDeleteEvent with status 0 arrives.
                AnalyticsTracker.trackEvent(BandCommands.buildCommand31_4((int) selectedItem.getWatchId()), "删除表盘:" + watchId);
            }

            private void onReplaceClick(View view) {
                int position = getAbsoluteAdapterPosition();
                WatchItem item = getItem(position);
                String path = WatchThemeConfig.customWatchPath;
                // The file at WatchThemeConfig.customWatchPath is uploaded under this row's id,
                // and only when FileUtils.isFileExists accepts that path.
                if (FileUtils.isFileExists(path)) {
                    // Passes true for useEsp, unlike addWatchTheme. The id is narrowed to int as
                    // in the other row actions.
                    sendWatchTheme((int) item.getWatchId(), path, true);
                } else {
                    ToastUtils.showShort("没有发现自定义表盘文件");
                }
            }

            private void onSwitchClick(View view) {
                long watchId = getItem(getAbsoluteAdapterPosition()).getWatchId();
                // The row is not updated here; a WatchSwitchEvent with status 0 later triggers a
                // fresh list query.
                AnalyticsTracker.trackEvent(BandCommands.buildCommand31_5((int) watchId), "切换表盘:" + watchId);
            }

            private void onQueryDetailsClick(View view) {
                int watchId = (int) getItem(getAbsoluteAdapterPosition()).getWatchId();
                // Asks for the settings of this row's watch, with the id narrowed to int like the
                // other row actions.
                AnalyticsTracker.trackEvent(BandCommands.buildCommand32_7(watchId), "获取表盘参数配置信息");
            }
        }
    }
}
