/*
 * Wires the preview image of a Watch3SimpleAdapter.Holder from its row view by id and throws if
 * that view is absent. unbind clears the reference once and throws on a second call.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.legend.FitproMax.app.android.R;

import butterknife.internal.Utils;

public class Watch3SimpleAdapter$Holder_ViewBinding implements Unbinder {
  private Watch3SimpleAdapter.Holder target;

  public Watch3SimpleAdapter$Holder_ViewBinding(Watch3SimpleAdapter.Holder target, View source) {
    this.target = target;

    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", ImageView.class);
  }

  @Override
  public void unbind() {
    Watch3SimpleAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
  }
}
