/*
 * Shows a named group of watch themes from the intent's "data" extra as a three-column grid. The
 * group is passed through WatchThemeHelper.filterUnusedThemes before it reaches the adapter. When
 * the base class reports a watch theme update, the theme with that watch id is removed from the
 * grid.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.legend.FitproMax.app.android.R;

import java.util.List;

import unnamed.SpaceItemDecoration;
import unnamed.WatchThemeHelper;

import xfkj.fitpro.activity.watchTheme.watchTheme3.adapter.WatchThemeItemAdapter;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchTheme2Model;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchTheme3Body;
import xfkj.fitpro.model.sever.reponse.WatchThemeResponse;

public class WatchTheme3ListActivity extends WatchTheme3BaseShowActivity {

    @BindView(R.id.list)
    RecyclerView mList;
    WatchThemeItemAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_theme3_list;
    }

    @Override
    public void initData(Bundle bundle) {
        // Precondition: the launching intent carries a WatchTheme2Model under "data", because its
        // name is read straight away.
        WatchTheme2Model mWatchTheme2Model = getIntent().getParcelableExtra("data");
        setTitle(mWatchTheme2Model.getName());
        List<WatchThemeResponse> list = WatchThemeHelper.filterUnusedThemes(mWatchTheme2Model.getList());

        adapter = new WatchThemeItemAdapter(list);

        mList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mList.addItemDecoration(new SpaceItemDecoration(1, 1, 1, 1));
        mList.setAdapter(adapter);
    }

    @Override
    public void setListeners() {
    }

    /**
     * Searches the adapter's own backing list, so removing from it changes what the grid shows.
     * Only the first matching id is removed, and nothing happens if no theme has that id.
     */
    private void removeThemeById(int watchId) {
        List<WatchThemeResponse> list = adapter.getData();
        for (WatchThemeResponse model : list) {
            if (model.getId() == watchId) {
                Log.i(TAG, "delete watchId:" + watchId);
                // The index must be taken before list.remove, because indexOf returns -1 once the
                // item is gone.
                adapter.notifyItemRemoved(list.indexOf(model));
                list.remove(model);
                // Leaving the loop right after the removal is required, since the for-each
                // iterator would throw ConcurrentModificationException on its next step.
                break;
            }
        }
    }

    @Override
    public void onWatchThemeUpdated(WatchTheme3Body updatedBody) {
        super.onWatchThemeUpdated(updatedBody);
        // When the activity is no longer alive, the removal is skipped and only the base class
        // handles the update.
        if (ActivityUtils.isActivityAlive(mContext)) {
            removeThemeById(updatedBody.getWatchID());
        }
    }
}
