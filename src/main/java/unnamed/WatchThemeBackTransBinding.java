/*
 * Inflates the face transfer dialog's layout and keeps its progress bar and title so the caller
 * can update progress; getRoot gives the view to place in the dialog.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.legend.FitproMax.app.android.R;

/** View binding of dialog_watch_theme_back_trans. */
public final class WatchThemeBackTransBinding {
    private final View root;
    public final ProgressBar progressBar;
    public final TextView tvTitle;

    private WatchThemeBackTransBinding(View root) {
        this.root = root;
        progressBar = root.findViewById(R.id.progress_bar);
        tvTitle = root.findViewById(R.id.tv_title);
    }

    public static WatchThemeBackTransBinding inflate(LayoutInflater inflater) {
        // With no parent given, the caller attaches the root view itself.
        return new WatchThemeBackTransBinding(inflater.inflate(R.layout.dialog_watch_theme_back_trans, null, false));
    }

    public View getRoot() {
        return root;
    }
}
