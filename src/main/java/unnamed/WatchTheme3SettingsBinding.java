/*
 * Inflates the face settings layout once and looks up its views by id. The title bar and
 * empty-state includes get nested bindings that search only inside their own root. Callers use
 * inflate, pass getRoot to setContentView, and reach views through the public fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.legend.FitproMax.app.android.R;

/** View binding of activity_watch_theme3_settings, with its two included layouts. */
public final class WatchTheme3SettingsBinding {
    private final View root;
    public final TitleBarBinding titleBar;
    public final RecyclerView recyclerView;
    public final EmptyBinding layoutEmpty;

    private WatchTheme3SettingsBinding(View root) {
        this.root = root;
        // The included view is found first and its children are searched inside it, so ids
        // repeated elsewhere in the layout are not picked up.
        titleBar = new TitleBarBinding(root.findViewById(R.id.title_bar));
        recyclerView = root.findViewById(R.id.recycler_view);
        layoutEmpty = new EmptyBinding(root.findViewById(R.id.layout_empty));
    }

    public static WatchTheme3SettingsBinding inflate(LayoutInflater inflater) {
        // Inflating without a parent leaves the XML root's layout parameters unused until the view
        // is added to one.
        return new WatchTheme3SettingsBinding(inflater.inflate(R.layout.activity_watch_theme3_settings, null, false));
    }

    public View getRoot() {
        return root;
    }

    /** layout_watch_theme3_title_bar. */
    public static final class TitleBarBinding {
        public final ImageView ivRight;
        public final TextView tvRight;

        TitleBarBinding(View root) {
            ivRight = root.findViewById(R.id.iv_right);
            tvRight = root.findViewById(R.id.tv_right);
        }
    }

    /** layout_watch_theme3_empty. */
    public static final class EmptyBinding {
        private final View root;
        public final View btnAction;

        EmptyBinding(View root) {
            this.root = root;
            btnAction = root.findViewById(R.id.btn_action);
        }

        public View getRoot() {
            return root;
        }
    }
}
