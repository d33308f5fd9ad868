/*
 * Lists the watch themes of a WatchTheme2Model in two modes. In normal mode the themes are sorted
 * with used ones first, the title-bar button toggles delete mode, and tapping a theme installs or
 * selects it. Upgrade mode applies when the error code is 1010 and details are present. In that
 * mode the selected theme is left out and delete mode starts on. After each successful delete, the
 * freed size plus baseSize is compared with the space the upgrade needs. Once that total is
 * larger, the activity returns 101 with the details. Delete requests are noted in pendingDelete
 * and move to confirmedDelete only on success.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.legend.FitproMax.app.android.R;

import java.util.HashMap;
import java.util.List;

import unnamed.WatchTheme3SettingsBinding;
import unnamed.SpaceItemDecoration;
import unnamed.WatchThemeHelper;
import unnamed.WatchItem;

import xfkj.fitpro.activity.watchTheme.watchTheme3.adapter.WatchThemeItemAdapter;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchTheme2Model;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;
import xfkj.fitpro.model.sever.reponse.WatchThemeResponse;
import xfkj.fitpro.view.dialog.CommonPromptDialog;

public class WatchTheme3SettingsActivity extends WatchTheme3BaseActivity<WatchTheme3SettingsBinding> {
    /**
     * Read from the intent and defaults to -1. Only 1010, together with non-null details, turns on
     * upgrade mode.
     */
    private int errorCode;
    private WatchThemeDetailsResponse details;
    private WatchThemeItemAdapter adapter;

    /**
     * Holds a snapshot of each watch item, keyed by watch id, taken when its delete is requested.
     * Its size stays known after the device has removed the item.
     */
    private HashMap<Long, WatchItem> pendingDelete = new HashMap<>();
    /**
     * Holds only the deletes that succeeded in upgrade mode. Only these count toward the freed
     * size.
     */
    private HashMap<Long, WatchItem> confirmedDelete = new HashMap<>();

    private void showDeleteDialog(WatchThemeResponse response) {
        final CommonPromptDialog dialog = new CommonPromptDialog(getString(R.string.is_delete_current_watch_theme));
        dialog.setOnConfirmListener(() -> onDeleteConfirmed(dialog, response));
        dialog.show(getSupportFragmentManager(), "delete");
    }

    private void onManageClick(View v) {
        // In upgrade mode the manage toggles are ignored, so delete mode stays fixed.
        if (!isUpgradeMode()) {
            setManageMode(true);
        }
    }

    private void onCancelManageClick(View v) {
        if (!isUpgradeMode()) {
            setManageMode(false);
        }
    }

    private void setManageMode(boolean enable) {
        binding.titleBar.ivRight.setVisibility(enable ? View.VISIBLE : View.GONE);
        binding.titleBar.tvRight.setVisibility(enable ? View.GONE : View.VISIBLE);
        // The text button and the confirm icon swap, so the icon shows only while delete mode is
        // on.
        adapter.setDeleteMode(enable);
    }

    private void updateViewVisibility() {
        if (!isUpgradeMode()) {
            if (CollectionUtils.isEmpty(adapter.getData())) {
                binding.recyclerView.setVisibility(View.GONE);
                binding.layoutEmpty.getRoot().setVisibility(View.VISIBLE);
                binding.titleBar.ivRight.setVisibility(View.GONE);
                binding.titleBar.tvRight.setVisibility(View.GONE);
            } else {
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.layoutEmpty.getRoot().setVisibility(View.GONE);
                binding.titleBar.tvRight.setVisibility(View.VISIBLE);
                binding.titleBar.ivRight.setVisibility(View.GONE);
            }
        } else {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.layoutEmpty.getRoot().setVisibility(View.GONE);
            binding.titleBar.ivRight.setVisibility(View.GONE);
            binding.titleBar.tvRight.setVisibility(View.GONE);
        }
    }

    private void markForDelete(long watchId) {
        // When getWatchById gave no item at confirm time, the delete is never counted. Repeated
        // ids overwrite the same key, so a size is counted at most once.
        if (pendingDelete.get(watchId) != null) {
            confirmedDelete.put(watchId, pendingDelete.get(watchId));
        }
    }

    /**
     * Removes the first theme that is currently selected, changing the list passed in rather than
     * a copy.
     */
    private List<WatchThemeResponse> removeDefaultItem(List<WatchThemeResponse> list) {
        WatchThemeResponse defaultTheme = null;
        for (WatchThemeResponse theme : list) {
            if (WatchThemeHelper.isWatchSelected(theme.getId())) {
                defaultTheme = theme;
                break;
            }
        }
        if (defaultTheme != null) {
            list.remove(defaultTheme);
        }
        return list;
    }

    /**
     * Sums the sizes of confirmed deletes, so deleting themes of 300 and 500 gives 800.
     */
    private int sumPendingSize() {
        int s = 0;
        for (Long key : confirmedDelete.keySet()) {
            s += confirmedDelete.get(key).getSize();
        }
        return s;
    }

    /**
     * In normal mode this also styles the title-bar buttons as a side effect.
     */
    private List<WatchThemeResponse> buildItemList(WatchTheme2Model data) {
        List<WatchThemeResponse> result;
        if (!isUpgradeMode()) {
            binding.titleBar.tvRight.setTextColor(Color.parseColor("#FF7726"));
            binding.titleBar.tvRight.setText(R.string.manager);
            binding.titleBar.ivRight.setImageResource(R.mipmap.bpgl_sure);
            result = WatchThemeHelper.sortWithUsedFirst(data.getList());
        } else {
            result = removeDefaultItem(data.getList());
        }
        return result;
    }

    /**
     * Stays false until initData has stored errorCode and details.
     */
    private boolean isUpgradeMode() {
        return 1010 == errorCode && details != null;
    }

    private boolean isSizeExceeded() {
        boolean exceeded = false;
        if (isUpgradeMode()) {
            //添加baseSize 和 delete 钟盘大小的总和（确保不超过size）
            long totalSize = sumPendingSize() + baseSize;
            // For a theme already in use, the real upgrade size is the target; otherwise the
            // theme's total file size is.
            if (WatchThemeHelper.isWatchUsed(details.getId())) {
                if (totalSize > details.getRealUpgradeSize()) {
                    exceeded = true;
                }
            } else {
                if (totalSize > WatchThemeHelper.getTotalFileSize(details)) {
                    exceeded = true;
                }
            }
        }
        return exceeded;
    }

    private void onSaveClick(View v) {
        // The empty-state button triggers a sync only when WatchThemeHelper holds no watch list.
        if (CollectionUtils.isEmpty(WatchThemeHelper.getWatchList())) {
            syncWatchThemes();
        }
    }

    private void onItemClick(WatchThemeResponse data) {
        // A tap leaves delete mode first.
        if (adapter.deleteMode) {
            setManageMode(false);
        }
        WatchItem info = findWatchItem(data.getId());
        // When findWatchItem has an entry for this id, the watch switches to it; otherwise the
        // theme details are requested. The long id is cast to int for the switch.
        if (info != null) {
            selectWatchTheme((int) data.getId());
        }
        else {
            loadThemeDetails(data.getId(), true);
        }
    }

    private void onItemSelect(WatchThemeResponse data) {
        // A theme that is already selected is not sent again.
        if (!WatchThemeHelper.isWatchSelected(data.getId())) {
            selectWatchTheme((int) data.getId());
        }
    }

    private void onDeleteConfirmed(CommonPromptDialog dialog, WatchThemeResponse response) {
        dialog.dismiss();
        long watchId = response.getId();
        deleteTheme((int) watchId);
        // The snapshot is taken when the user confirms, so markForDelete can later look up the
        // size.
        pendingDelete.put(watchId, WatchThemeHelper.getWatchById(watchId));
    }

    @Override
    public void setListeners() {
        binding.layoutEmpty.btnAction.setOnClickListener(this::onSaveClick);
        // In upgrade mode no install or edit listener is set, so taps can only delete. This method
        // uses the adapter, so initData must have run first.
        if (!isUpgradeMode()) {
            adapter.setInstallListener(this::onItemClick);
            adapter.setEditListener(this::onItemSelect);
        }
        adapter.setDeleteListener(this::showDeleteDialog);
        binding.titleBar.tvRight.setOnClickListener(this::onManageClick);
        binding.titleBar.ivRight.setOnClickListener(this::onCancelManageClick);
    }

    @Override
    protected void onItemsLoaded(List<WatchItem> list) {
        super.onItemsLoaded(list);
    }

    @Override
    protected void onDeleteFinished(long watchId, int status) {
        super.onDeleteFinished(watchId, status);
        // Status 0 means success. Result 100 tells the caller the list changed; a later 101
        // replaces it.
        if (status == 0) {
            setResult(100);
            List<WatchThemeResponse> list = adapter.getData();
            for (WatchThemeResponse theme : list) {
                if (theme.getId() == watchId) {
                    list.remove(theme);
                    adapter.notifyDataSetChanged();
                    // Leaving the loop right after the removal avoids a
                    // ConcurrentModificationException from the for-each iterator.
                    break;
                }
            }
            if (isUpgradeMode()) {
                markForDelete(watchId);
                // Once enough space is freed, the activity returns the details with result 101 and
                // closes. Otherwise a toast reports the delete.
                if (isSizeExceeded()) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_WATCH_THEME_DATA", details);
                    setResult(101, intent);
                    finish();
                }
                else {
                    ToastUtils.showShort(R.string.delete_watchtheme_upgrade);
                }
            }
        }
        else {
            WatchThemeHelper.showDeleteError(status);
        }
    }

    @Override
    protected void onListUpdated(List<WatchItem> list) {
        super.onListUpdated(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onUpdateFinished(long watchId, int status) {
        super.onUpdateFinished(watchId, status);
        if (status == 0) {
            adapter.notifyDataSetChanged();
        }
        else {
            WatchThemeHelper.showSwitchError(status);
        }
    }

    @Override
    protected void onDetailsLoaded(WatchThemeDetailsResponse response) {
        super.onDetailsLoaded(response);
    }

    /**
     * Set in initData and added to the freed size in isSizeExceeded.
     */
    private long baseSize = 0;
    @Override
    public void initData(Bundle bundle) {
        baseSize = getBaseSize();
        WatchTheme2Model data = getIntent().getParcelableExtra("data");
        // errorCode and details must be stored before buildItemList runs, because it checks
        // isUpgradeMode.
        errorCode = getIntent().getIntExtra("EXTRA_WATCH_THEME_ERROR_CODE", -1);
        details = (WatchThemeDetailsResponse) getIntent().getSerializableExtra("EXTRA_WATCH_THEME_DATA");
        setTitle(data.getName());
        List<WatchThemeResponse> list = buildItemList(data);

        adapter = new WatchThemeItemAdapter(list, true);

        binding.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(1, 1, 1, 1));
        binding.recyclerView.setAdapter(adapter);

        // Upgrade mode starts in delete mode. updateViewVisibility then hides both title-bar
        // buttons in upgrade mode, and shows only the manage text in normal mode when the list is
        // not empty.
        setManageMode(isUpgradeMode());
        updateViewVisibility();
    }
}
