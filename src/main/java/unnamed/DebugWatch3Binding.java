/*
 * Inflates activity_debug_watch3 and keeps its root along with the file path field, the status
 * text and the rv_watch_list list, each looked up by id once at construction; an id the layout
 * lacks leaves its field null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.legend.FitproMax.app.android.R;

/**
 * View binding of layout activity_debug_watch3.
 */
public final class DebugWatch3Binding {
    private final View rootView;
    public final EditText etFilePath;
    public final TextView tvStatus;
    public final RecyclerView rvWatchList;

    private DebugWatch3Binding(View rootView) {
        this.rootView = rootView;
        etFilePath = rootView.findViewById(R.id.et_file_path);
        tvStatus = rootView.findViewById(R.id.tv_status);
        rvWatchList = rootView.findViewById(R.id.rv_watch_list);
    }

    public static DebugWatch3Binding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root is not attached anywhere until the caller adds it.
        return new DebugWatch3Binding(inflater.inflate(R.layout.activity_debug_watch3, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
