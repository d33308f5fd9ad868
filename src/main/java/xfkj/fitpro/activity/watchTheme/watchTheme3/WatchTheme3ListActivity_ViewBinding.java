/*
 * Binds the list RecyclerView of WatchTheme3ListActivity to its view and clears it again. The
 * constructor fails when R.id.list is missing or is not a RecyclerView.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.legend.FitproMax.app.android.R;

import butterknife.internal.Utils;

public class WatchTheme3ListActivity_ViewBinding implements Unbinder {
    private WatchTheme3ListActivity target;

    public WatchTheme3ListActivity_ViewBinding(WatchTheme3ListActivity target, View source) {
        this.target = target;

        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        WatchTheme3ListActivity target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
    }
}
