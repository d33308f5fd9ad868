/*
 * Wires the preview image, install button, preview frame, delete control and size label of a
 * WatchThemeItemAdapter.WatchTheme2ItemHolder from its row view by id; a missing view makes the
 * lookup throw. unbind clears its target before nulling the five references, so a second call
 * throws IllegalStateException.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.legend.FitproMax.app.android.R;

import butterknife.internal.Utils;

public class WatchThemeItemAdapter$WatchTheme2ItemHolder_ViewBinding implements Unbinder {
  private WatchThemeItemAdapter.WatchTheme2ItemHolder target;

  public WatchThemeItemAdapter$WatchTheme2ItemHolder_ViewBinding(
      WatchThemeItemAdapter.WatchTheme2ItemHolder target, View source) {
    this.target = target;

    target.mImgPreview = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'mImgPreview'", ImageView.class);
    target.mBtnInstall = Utils.findRequiredViewAsType(source, R.id.btn_install, "field 'mBtnInstall'", Button.class);
    // The frame and the delete control are bound as plain Views, with no type check.
    target.mFrmPreview = Utils.findRequiredView(source, R.id.frm_preview, "field 'mFrmPreview'");
    target.delete = Utils.findRequiredView(source, R.id.delete, "field 'delete'");
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
  }

  @Override
  public void unbind() {
    WatchThemeItemAdapter.WatchTheme2ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPreview = null;
    target.mBtnInstall = null;
    target.mFrmPreview = null;
    target.delete = null;
    target.tvSize = null;
  }
}
