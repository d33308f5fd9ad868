package unnamed;

import android.view.View;

/** A click listener whose click hooks the screens override (either one or both). */
public abstract class ClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onSingleClick(v);
        onViewClick(v);
    }

    public void onSingleClick(View v) {
    }

    public void onViewClick(View v) {
    }
}
