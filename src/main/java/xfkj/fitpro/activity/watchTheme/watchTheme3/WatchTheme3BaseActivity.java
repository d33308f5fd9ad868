/*
 * Holds the shared state and band traffic of the watch-face screens. onCreate sets the content (a
 * layout id first, else the binding type argument), registers on the event bus, and only then
 * calls initData and setListeners. Commands go out through send, and the band's answers return as
 * bus events to onEventReceived. That handler updates WatchThemeHelper's stored list or the static
 * free space before calling the on... hooks. Face details fetched by loadThemeDetails go into a
 * static map shared by every screen, and onDetailsLoaded sends them to the installed path or the
 * upload path.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.legend.FitproMax.app.android.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.AnalyticsTracker;
import unnamed.ApiClient;
import unnamed.BandCommands;
import unnamed.LoadingDialogHelper;
import unnamed.WatchDeleteEvent;
import unnamed.WatchItem;
import unnamed.WatchListEvent;
import unnamed.WatchSpaceEvent;
import unnamed.WatchSwitchEvent;
import unnamed.WatchThemeHelper;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchTheme3Body;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;

/**
 * Base of the watch-face screens. A screen gives a layout id (bound with ButterKnife) or a
 * view-binding type T (inflated here), then fills itself in initData and setListeners. The base
 * keeps the band's face list (asked with syncWatchThemes, stored through WatchThemeHelper), its
 * free space, and the faces' details loaded from the server (cached); it selects and deletes
 * faces on the band and reports the band's answers through the on... hooks.
 */
public abstract class WatchTheme3BaseActivity<T> extends AppCompatActivity {
    /**
     * Details by face id, filled only by a successful loadThemeDetails. Because the map is static,
     * details loaded on one screen can be read by openInstalledTheme on another. Nothing in this
     * class removes entries.
     */
    private static final Map<Long, WatchThemeDetailsResponse> DETAILS = new HashMap<>();
    /** Bytes free for faces on the band, as it last reported; -1 = not known. */
    private static long remainingSpace = -1;
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set only when getLayoutId returns 0; with a layout id it stays null.
     */
    protected T binding;
    protected Context mContext;

    /**
     * A non-zero value selects the ButterKnife path; the default 0 makes onCreate inflate the
     * binding type T instead.
     */
    public int getLayoutId() {
        return 0;
    }

    public abstract void initData(Bundle bundle);

    public abstract void setListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        } else {
            setContentView(inflateBinding());
        }
        // Registration comes before initData, so a subclass that calls syncWatchThemes there is
        // already subscribed when the answers arrive; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initData(savedInstanceState);
        setListeners();
    }

    @SuppressWarnings("unchecked")
    private View inflateBinding() {
        try {
            // Only a class that directly extends this one with a concrete type argument has a
            // ParameterizedType superclass here, and that type must have a static
            // inflate(LayoutInflater) and a getRoot().
            Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            binding = (T) type.getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
            return (View) type.getMethod("getRoot").invoke(binding);
        } catch (ReflectiveOperationException e) {
            // A missing inflate or getRoot method makes the screen fail at creation instead of
            // showing nothing.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Asks the band for its faces and its free space. */
    public void syncWatchThemes() {
        // The answers to both requests are handled later in onEventReceived, not returned here.
        send(BandCommands.buildCommand32_3(), "获取表盘列表");
        WatchThemeHelper.requestFreeSpace();
    }

    public long getRemainingSpace() {
        return remainingSpace;
    }

    /** The space already free on the band, counted before any delete. */
    public long getBaseSize() {
        // Clamps the unknown marker to zero, so a size check before the first WatchSpaceEvent
        // counts no free space: -1 gives 0, while 4096 gives 4096.
        return Math.max(remainingSpace, 0);
    }

    public WatchItem findWatchItem(long watchId) {
        return WatchThemeHelper.getWatchById(watchId);
    }

    public void selectWatchTheme(int watchId) {
        send(BandCommands.buildCommand31_5(watchId), "切换表盘:" + watchId);
    }

    public void deleteTheme(int watchId) {
        send(BandCommands.buildCommand31_4(watchId), "删除表盘:" + watchId);
    }

    /**
     * A false result from trackEvent means the frame did not go out; only then does the toast
     * show, and the command is not retried.
     */
    private void send(byte[] frame, String desc) {
        if (!AnalyticsTracker.trackEvent(frame, desc)) {
            ToastUtils.showShort(R.string.unconnected);
        }
    }

    public WatchThemeDetailsResponse getCachedThemeDetails(long watchId) {
        return DETAILS.get(watchId);
    }

    /** Loads a face's details from the server into the cache, then onDetailsLoaded. */
    public void loadThemeDetails(long watchId, boolean showLoading) {
        // Both callbacks dismiss the dialog, so every show is paired with a dismiss; with
        // showLoading false the dismiss still runs harmlessly.
        if (showLoading) {
            LoadingDialogHelper.show(this, getString(R.string.loadding_data));
        }
        ApiClient.getApi().getWatchThemeDetail(null, watchId).enqueue(new Callback<BaseResponse<WatchThemeDetailsResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<WatchThemeDetailsResponse>> call, Response<BaseResponse<WatchThemeDetailsResponse>> response) {
                LoadingDialogHelper.dismiss();
                // A missing body or missing data counts as a failure: a toast shows and nothing is
                // cached, so onDetailsLoaded only receives non-null details.
                WatchThemeDetailsResponse details = response.body() == null ? null : response.body().getData();
                if (details == null) {
                    ToastUtils.showShort(R.string.loading_failed);
                    return;
                }
                // Cached before the hook, so openInstalledTheme, reached through onDetailsLoaded,
                // finds the details by id.
                DETAILS.put(watchId, details);
                onDetailsLoaded(details);
            }

            @Override
            public void onFailure(Call<BaseResponse<WatchThemeDetailsResponse>> call, Throwable t) {
                LoadingDialogHelper.dismiss();
                ToastUtils.showShort(getString(R.string.loading_failed) + ":" + t.getMessage());
            }
        });
    }

    /** A face on the band opens as installed; any other is offered for upload. */
    protected void onDetailsLoaded(WatchThemeDetailsResponse details) {
        if (WatchThemeHelper.isWatchUsed(details.getId())) {
            openInstalledTheme(details.getId());
        } else {
            WatchThemeHelper.applyWatchTheme(details);
        }
    }

    /** Gets the installed face's style config and opens its details (WatchThemeHelper). */
    public void openInstalledTheme(long watchId) {
        WatchThemeHelper.applyWatchTheme(DETAILS.get(watchId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Object event) {
        // Only these four event types are handled; anything else posted on the bus is ignored
        // here.
        if (event instanceof WatchListEvent) {
            List<WatchItem> list = ((WatchListEvent) event).getWatchList();
            WatchThemeHelper.replaceAllWatchThemes(list);
            onItemsLoaded(list);
        } else if (event instanceof WatchSpaceEvent) {
            // Static, so every screen sees the last space the band reported.
            remainingSpace = ((WatchSpaceEvent) event).getSpace();
        } else if (event instanceof WatchSwitchEvent) {
            WatchSwitchEvent switchEvent = (WatchSwitchEvent) event;
            // Status 0 means success, and only then does the stored selection change; the hook
            // runs for any status so a screen can react to a failure too.
            if (switchEvent.getStatus() == 0) {
                WatchThemeHelper.selectWatchTheme(switchEvent.getWatchId());
            }
            onUpdateFinished(switchEvent.getWatchId(), switchEvent.getStatus());
        } else if (event instanceof WatchDeleteEvent) {
            WatchDeleteEvent deleteEvent = (WatchDeleteEvent) event;
            // Looked up before deleting from the store; an id missing from the stored list deletes
            // nothing there, but the hook still runs.
            WatchItem item = findWatchItem(deleteEvent.getWatchId());
            if (deleteEvent.getStatus() == 0 && item != null) {
                WatchThemeHelper.deleteWatchTheme(item);
            }
            onDeleteFinished(deleteEvent.getWatchId(), deleteEvent.getStatus());
        }
    }

    /** The band's face list arrived (already stored). */
    protected void onItemsLoaded(List<WatchItem> list) {
        // By default, a freshly arrived list is handled like any other list change.
        onListUpdated(list);
    }

    /** The stored face list changed. */
    protected void onListUpdated(List<WatchItem> list) {
    }

    /** The band answered a select (status 0 = done). */
    protected void onUpdateFinished(long watchId, int status) {
        if (status == 0) {
            // Reads from the store, which onEventReceived has already updated before calling this
            // hook.
            onListUpdated(WatchThemeHelper.getWatchList());
        }
    }

    /** The band answered a delete (status 0 = done); its free space is asked again. */
    protected void onDeleteFinished(long watchId, int status) {
        if (status == 0) {
            // A delete frees band space, so the static free-space value is asked for again.
            WatchThemeHelper.requestFreeSpace();
            onListUpdated(WatchThemeHelper.getWatchList());
        }
    }

    /** A face was uploaded to the band. */
    public void onWatchThemeUpdated(WatchTheme3Body body) {
    }

    /** 101: my faces freed enough space for the face whose upload failed; it is offered again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101 && data != null) {
            WatchThemeHelper.applyWatchTheme((WatchThemeDetailsResponse) data.getSerializableExtra("EXTRA_WATCH_THEME_DATA"));
        }
    }
}
