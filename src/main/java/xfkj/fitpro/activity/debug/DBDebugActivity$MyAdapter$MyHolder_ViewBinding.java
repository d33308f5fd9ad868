/*
 * Wires the text view of a debug list row holder to its layout and releases it again. The
 * constructor fills the holder's field, and unbind clears it, once only.
 */
package xfkj.fitpro.activity.debug;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.legend.FitproMax.app.android.R;

import butterknife.internal.Utils;

public class DBDebugActivity$MyAdapter$MyHolder_ViewBinding implements Unbinder {
  private DBDebugActivity.MyAdapter.MyHolder target;

  public DBDebugActivity$MyAdapter$MyHolder_ViewBinding(DBDebugActivity.MyAdapter.MyHolder target,
      View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    DBDebugActivity.MyAdapter.MyHolder target = this.target;
    // A second unbind finds the target already nulled and throws, so each binding can be released
    // just once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
  }
}
