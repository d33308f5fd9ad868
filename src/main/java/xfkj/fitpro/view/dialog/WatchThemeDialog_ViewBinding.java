package xfkj.fitpro.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.legend.FitproMax.app.android.R;

/**
 * Binds the upload dialog's views and its stop button, which calls onClickStopWatchUpdate.
 */
public class WatchThemeDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as released.
     */
    private WatchThemeDialog target;
    private View viewStopUpdate;

    public WatchThemeDialog_ViewBinding(final WatchThemeDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source, with the field or method name in
        // the message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mFrmPreview = Utils.findRequiredView(source, R.id.frm_preview, "field 'mFrmPreview'");
        target.mImgPreview1 = Utils.findRequiredViewAsType(source, R.id.img_preview1, "field 'mImgPreview1'", ImageView.class);
        target.mImgPreview2 = Utils.findRequiredViewAsType(source, R.id.img_preview2, "field 'mImgPreview2'", ImageView.class);
        target.mImgPreview3 = Utils.findRequiredView(source, R.id.img_preview3, "field 'mImgPreview3'");
        viewStopUpdate = Utils.findRequiredView(source, R.id.ll_stop_update, "method 'onClickStopWatchUpdate'");
        // The debouncing listener drops clicks that arrive right after an accepted one, so one tap
        // calls onClickStopWatchUpdate once.
        viewStopUpdate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStopWatchUpdate();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the target to a local before clearing the field, so the view fields are still
        // nulled on it; a second unbind throws.
        WatchThemeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mProgressBar = null;
        target.mFrmPreview = null;
        target.mImgPreview1 = null;
        target.mImgPreview2 = null;
        target.mImgPreview3 = null;
        // Removes the listener so the view no longer reaches the dialog through it.
        viewStopUpdate.setOnClickListener(null);
        viewStopUpdate = null;
    }
}
