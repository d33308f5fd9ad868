/*
 * Inflates activity_debug_watch4 and keeps its root along with the theme_view dial view, found by
 * id once when the binding is built.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import xfkj.fitpro.view.WatchThemeView;

import com.legend.FitproMax.app.android.R;

/**
 * View binding of layout activity_debug_watch4.
 */
public final class DebugWatch4Binding {
    private final View rootView;
    public final WatchThemeView themeView;

    private DebugWatch4Binding(View rootView) {
        this.rootView = rootView;
        themeView = rootView.findViewById(R.id.theme_view);
    }

    public static DebugWatch4Binding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent and left unattached; getRoot returns that view.
        return new DebugWatch4Binding(inflater.inflate(R.layout.activity_debug_watch4, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
