/*
 * Inflates activity_debug_ui and keeps its root along with the progress_view and sleep_chart
 * views, found by id once when the binding is made.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import xfkj.fitpro.view.CircleProgressView;
import xfkj.fitpro.view.SleepChartView;

import com.legend.FitproMax.app.android.R;

/**
 * View binding of layout activity_debug_ui.
 */
public final class DebugUIBinding {
    private final View rootView;
    public final CircleProgressView progressView;
    public final SleepChartView sleepChart;

    private DebugUIBinding(View rootView) {
        this.rootView = rootView;
        progressView = rootView.findViewById(R.id.progress_view);
        sleepChart = rootView.findViewById(R.id.sleep_chart);
    }

    public static DebugUIBinding inflate(LayoutInflater inflater) {
        // No parent is passed and nothing is attached, so the caller places the root itself.
        return new DebugUIBinding(inflater.inflate(R.layout.activity_debug_ui, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
