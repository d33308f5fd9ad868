/*
 * Lists watch-theme sections, each with a title, a horizontal strip of themes and a more link. A
 * section of type 1 shows the owned themes, sorted with used ones first. Its install and edit
 * callbacks select or apply a theme through the host activity, and its title adds the watch's
 * remaining space. Other sections show only themes not yet used and hide themselves when none
 * remain. The more link opens a settings or list screen for the section and expects a result back.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.legend.FitproMax.app.android.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.NumberFormatter;
import unnamed.WatchThemeHelper;

import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3BaseActivity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3ListActivity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3SettingsActivity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchTheme2Model;
import xfkj.fitpro.model.sever.reponse.WatchThemeResponse;

public class WatchTheme3Adapter extends BaseRecyclerAdapter<WatchTheme2Model> {
    public WatchTheme3Adapter(List<WatchTheme2Model> dataList) {
        super(dataList);
    }

    @Override
    public BaseViewHolder<WatchTheme2Model> createViewHolder(View itemView, int viewType) {
        return new MyHolder(itemView);
    }

    @Override
    public int getItemLayoutId(int position) {

        return R.layout.item_layout_watch_theme3;
    }

    public class MyHolder extends BaseViewHolder<WatchTheme2Model> {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.item_list)
        androidx.recyclerview.widget.RecyclerView mItemList;
        @BindView(R.id.tv_more)
        TextView mTvMore;
        /**
         * This must be a WatchTheme3BaseActivity for type-1 sections and an Activity for the more
         * link, because both are cast from it.
         */
        Context context;

        public MyHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
        }

        /**
         * A theme that is already selected is skipped. The id is narrowed to int for both calls.
         */
        private static void selectIfNotSelected(WatchTheme3BaseActivity activity, WatchThemeResponse item) {
            if (!WatchThemeHelper.isWatchSelected((int) item.getId())) {
                activity.selectWatchTheme((int) item.getId());
            }
        }

        /**
         * Edit taps on a theme that is not the selected one do nothing here.
         */
        private static void applyOrDownloadIfSelected(WatchThemeItemAdapter watchListAdapter, WatchThemeResponse item) {
            if (WatchThemeHelper.isWatchSelected((int) item.getId())) {
                watchListAdapter.applyOrDownload(item.getId());
            }
        }

        @Override
        public void bindItem(WatchTheme2Model watchTypeList, int position) {
            int type = watchTypeList.getType();
            boolean isSimpleType = isSimpleType(type);
            WatchThemeItemAdapter itemAdapter;

            if (isSimpleType) {
                List<WatchThemeResponse> downloadedThemes = WatchThemeHelper.sortWithUsedFirst(watchTypeList.getList());

                itemAdapter = new WatchThemeItemAdapter(downloadedThemes, true);
                itemView.setVisibility(View.VISIBLE);
            } else {

                List<WatchThemeResponse> unDownLoadedList = WatchThemeHelper.filterUnusedThemes(watchTypeList.getList());
                // An empty filtered list hides the whole section row. Visibility is set on every
                // bind, which undoes the hiding when the row is reused for a non-empty section.
                itemView.setVisibility(CollectionUtils.isEmpty(unDownLoadedList) ? View.GONE : View.VISIBLE);
                itemAdapter = new WatchThemeItemAdapter(unDownLoadedList, false);
            }
            // A new item adapter and layout manager are made on each bind, so the strip always
            // shows the current section's data.
            mItemList.setAdapter(itemAdapter);
            mItemList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            if (isSimpleType) {
                WatchTheme3BaseActivity activity = ((WatchTheme3BaseActivity) context);
                itemAdapter.setInstallListener(item -> selectIfNotSelected(activity, item));
                itemAdapter.setEditListener(item ->applyOrDownloadIfSelected(itemAdapter,item));
                long remainingMemory = activity.getRemainingSpace();
                // The remaining space is divided by 1024 and rounded to two decimals, so 5120
                // gives 5.0. A value of -1 leaves the title as the bare section name.
                float remaining = NumberFormatter.roundToDecimals(remainingMemory / 1024f, 2);

                mTvTitle.setText(remainingMemory == -1 ? watchTypeList.getName() : watchTypeList.getName() + activity.getString(R.string._n_remain_space, remaining));
            } else {
                mTvTitle.setText(watchTypeList.getName());
            }

            mTvMore.setOnClickListener(v -> onMoreClick(isSimpleType, watchTypeList, v));

        }

        private void onMoreClick(boolean isSimpleType, WatchTheme2Model watchTypeList, View v) {

            Intent intent;
            if (isSimpleType) {
                intent = new Intent(context, WatchTheme3SettingsActivity.class);
            } else {
                intent = new Intent(context, WatchTheme3ListActivity.class);
            }

            intent.putExtra("data", watchTypeList);

            Activity activity = (Activity) context;
            // Request code 1999 sends the result back to the hosting activity's onActivityResult.
            ActivityUtils.startActivityForResult(activity, intent, 1999);
        }
    }

    /**
     * Only type 1 counts as the owned section.
     */
    public boolean isSimpleType(int type) {
        return type == 1;
    }
}
