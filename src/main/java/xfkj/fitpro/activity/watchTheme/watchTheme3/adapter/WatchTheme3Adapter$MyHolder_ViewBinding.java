/*
 * Wires the title, the nested item list and the more link of a WatchTheme3Adapter.MyHolder from
 * its row view, and throws if any view id is absent. unbind clears its target first and then drops
 * all three references, so a second call throws IllegalStateException.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.legend.FitproMax.app.android.R;

import butterknife.internal.Utils;

public class WatchTheme3Adapter$MyHolder_ViewBinding implements Unbinder {
  private WatchTheme3Adapter.MyHolder target;

  public WatchTheme3Adapter$MyHolder_ViewBinding(WatchTheme3Adapter.MyHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mItemList = Utils.findRequiredViewAsType(source, R.id.item_list, "field 'mItemList'", RecyclerView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
  }

  @Override
  public void unbind() {
    WatchTheme3Adapter.MyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mItemList = null;
    target.mTvMore = null;
  }
}
