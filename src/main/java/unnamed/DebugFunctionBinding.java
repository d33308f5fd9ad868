/*
 * Inflates activity_debug_function and keeps its root along with the debug and ignore-bind buttons
 * and the lang_input field, each found by id once at construction.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.legend.FitproMax.app.android.R;

/**
 * View binding of layout activity_debug_function.
 */
public final class DebugFunctionBinding {
    private final View rootView;
    public final Button debugButton;
    public final Button ignoreBindButton;
    public final EditText langInput;

    private DebugFunctionBinding(View rootView) {
        this.rootView = rootView;
        debugButton = rootView.findViewById(R.id.debug_button);
        ignoreBindButton = rootView.findViewById(R.id.ignore_bind_button);
        langInput = rootView.findViewById(R.id.lang_input);
    }

    public static DebugFunctionBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and left unattached, so the root from getRoot
        // still has to be placed by the caller.
        return new DebugFunctionBinding(inflater.inflate(R.layout.activity_debug_function, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
