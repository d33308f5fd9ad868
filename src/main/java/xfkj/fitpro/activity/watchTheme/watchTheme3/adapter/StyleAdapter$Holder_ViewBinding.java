/*
 * Wires the two views of a StyleAdapter.Holder from its row view and later releases them. The
 * constructor looks up each view by id and throws if one is absent. unbind clears the holder's
 * references and may run only once.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3.adapter;

import android.view.View;
import android.widget.ImageView;

import com.legend.FitproMax.app.android.R;
import butterknife.Unbinder;

import butterknife.internal.Utils;

public class StyleAdapter$Holder_ViewBinding implements Unbinder {
  private StyleAdapter.Holder target;

  public StyleAdapter$Holder_ViewBinding(StyleAdapter.Holder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.imgSelected = Utils.findRequiredView(source, com.legend.FitproMax.app.android.R.id.img_selected, "field 'imgSelected'");
  }

  @Override
  public void unbind() {
    StyleAdapter.Holder target = this.target;
    // A second unbind finds the target already cleared and throws here instead of touching a
    // released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.imgSelected = null;
  }
}
