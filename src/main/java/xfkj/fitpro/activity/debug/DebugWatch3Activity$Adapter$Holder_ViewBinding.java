/*
 * Binds the five view fields of a DebugWatch3Activity adapter row holder to children of the given
 * row view and clears them again in unbind. The constructor looks up each field by id. Four of the
 * fields are checked against their declared widget type, while btnQueryWatchDetails is bound as a
 * plain View.
 */
package xfkj.fitpro.activity.debug;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.legend.FitproMax.app.android.R;

import butterknife.internal.Utils;

public class DebugWatch3Activity$Adapter$Holder_ViewBinding implements Unbinder {
  private DebugWatch3Activity.Adapter.Holder target;

  public DebugWatch3Activity$Adapter$Holder_ViewBinding(DebugWatch3Activity.Adapter.Holder target,
      View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
    target.btnReplace = Utils.findRequiredViewAsType(source, R.id.btn_replace, "field 'btnReplace'", Button.class);
    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btnSwitch'", Button.class);
    target.btnQueryWatchDetails = Utils.findRequiredView(source, R.id.btn_query_watch_details, "field 'btnQueryWatchDetails'");
  }

  @Override
  public void unbind() {
    DebugWatch3Activity.Adapter.Holder target = this.target;
    // Clearing target first makes unbind a one-shot call, because a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.btnDelete = null;
    target.btnReplace = null;
    target.btnSwitch = null;
    target.btnQueryWatchDetails = null;
  }
}
