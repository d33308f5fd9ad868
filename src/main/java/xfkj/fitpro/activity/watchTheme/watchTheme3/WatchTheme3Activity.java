/*
 * Lists face groups from the server in a vertical RecyclerView and reloads them whenever the
 * band's face list changes. initData builds the list and adapter, requests the groups and starts a
 * face sync. Each accepted response replaces the shared groups list, which the adapter reads
 * directly, and replies to superseded requests are dropped.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.legend.FitproMax.app.android.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.ApiClient;
import unnamed.FitApi;
import unnamed.WatchItem;
import unnamed.WatchSpaceEvent;
import unnamed.WatchThemeHelper;
import xfkj.fitpro.activity.watchTheme.watchTheme3.adapter.WatchTheme3Adapter;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchTheme2Model;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;
import xfkj.fitpro.model.sever.reponse.BaseResponse;

/**
 * The watch-face home: the server's groups for the stored dial ("my faces" = the band's faces,
 * then the store groups), one row each. With EXTRA_DEBUG it reads the server's test list.
 */
public class WatchTheme3Activity extends WatchTheme3BaseActivity<Object> {
    /**
     * The adapter holds this very list, so it may only be changed in place and must be followed by
     * notifyDataSetChanged.
     */
    private final List<WatchTheme2Model> groups = new ArrayList<>();
    private WatchTheme3Adapter adapter;
    private boolean debug;
    /**
     * Set to each new request so the callback can tell a current reply from a superseded one.
     */
    private Call<?> latestCall;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_theme3;
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle(R.string.face_title);
        debug = getIntent().getBooleanExtra("EXTRA_DEBUG", false);
        RecyclerView recyclerView = findViewById(R.id.rv_watch_theme3);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WatchTheme3Adapter(groups);
        recyclerView.setAdapter(adapter);
        // The first load uses the face ids known now; when onListUpdated fires with a new band
        // list, the groups are requested again with the new ids.
        loadWatchThemes();
        syncWatchThemes();
    }

    @Override
    public void setListeners() {
    }

    public List<WatchTheme2Model> getWatchThemeGroups() {
        // Returns the live list, not a copy, so callers see every reload.
        return groups;
    }

    /** Loads the groups for the stored dial, with the band's faces as ownIds. */
    public void loadWatchThemes() {
        ClockDialInfoBody info = WatchThemeHelper.getClockDialInfo();
        FitApi api = ApiClient.getApi();
        String ownIds = WatchThemeHelper.getWatchIdsString();
        // The debug flag picks the test list; both calls take the same dial fields in the same
        // order.
        Call<BaseResponse<List<WatchTheme2Model>>> call = debug
                ? api.listTestWatchThemes(null, info.getMainModel(), info.getMchModel(), info.getScreenType(), info.getGrade(),
                info.getWidth(), info.getHeight(), info.getVersionCode(), null, ownIds, info.getVersionCode())
                : api.listWatchThemes(null, info.getMainModel(), info.getMchModel(), info.getScreenType(), info.getGrade(),
                info.getWidth(), info.getHeight(), info.getVersionCode(), null, ownIds, info.getVersionCode());
        latestCall = call;
        call.enqueue(new Callback<BaseResponse<List<WatchTheme2Model>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<WatchTheme2Model>>> call, Response<BaseResponse<List<WatchTheme2Model>>> response) {
                // A slower reply to an earlier request ends here, so it cannot overwrite a newer
                // list.
                if (call != latestCall) {
                    return;
                }
                // A missing body or missing data keeps the current groups and only shows a toast.
                if (response.body() == null || response.body().getData() == null) {
                    ToastUtils.showShort(R.string.loading_failed);
                    return;
                }
                // Clearing and refilling in place keeps the adapter's reference valid.
                groups.clear();
                groups.addAll(response.body().getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse<List<WatchTheme2Model>>> call, Throwable t) {
                // A failure appends the error message to the toast text and leaves the list
                // unchanged.
                ToastUtils.showShort(getString(R.string.loading_failed) + ":" + t.getMessage());
            }
        });
    }

    @Override
    protected void onListUpdated(List<WatchItem> list) {
        // A changed band list changes the ownIds sent to the server, so the groups are requested
        // again.
        loadWatchThemes();
    }

    @Override
    public void onEventReceived(Object event) {
        super.onEventReceived(event);
        if (event instanceof WatchSpaceEvent) {
            // A free-space report only redraws the rows; the groups are not reloaded.
            adapter.notifyDataSetChanged();
        }
    }

    /** 100 from my faces or a store list: the band's faces changed. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1999 returning 100 starts a new sync of the band's faces.
        if (requestCode == 1999 && resultCode == 100) {
            syncWatchThemes();
        }
    }
}
