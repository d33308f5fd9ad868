/*
 * Inflates activity_db_debug and holds its root and the recycler_view list, which is looked up
 * once when the binding is built.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.legend.FitproMax.app.android.R;

/**
 * View binding of layout activity_db_debug.
 */
public final class DBDebugBinding {
    private final View rootView;
    public final RecyclerView recyclerView;

    private DBDebugBinding(View rootView) {
        this.rootView = rootView;
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    public static DBDebugBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and is not attached, so the caller must add the
        // root itself.
        return new DBDebugBinding(inflater.inflate(R.layout.activity_db_debug, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
