/*
 * Inflates activity_factory_mode and keeps its root along with the start and exit buttons and the
 * status texts for the leakage and SAR tests, each found by id once at construction.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.legend.FitproMax.app.android.R;

/**
 * View binding of layout activity_factory_mode.
 */
public final class FactoryModeBinding {
    private final View rootView;
    public final Button btnStartLeakage;
    public final Button btnExitLeakage;
    public final Button btnStartSar;
    public final Button btnExitSar;
    public final TextView tvLeakageStatus;
    public final TextView tvSarStatus;

    private FactoryModeBinding(View rootView) {
        this.rootView = rootView;
        // findViewById yields null for an id the layout lacks, which leaves that field null.
        btnStartLeakage = rootView.findViewById(R.id.btn_start_leakage);
        btnExitLeakage = rootView.findViewById(R.id.btn_exit_leakage);
        btnStartSar = rootView.findViewById(R.id.btn_start_sar);
        btnExitSar = rootView.findViewById(R.id.btn_exit_sar);
        tvLeakageStatus = rootView.findViewById(R.id.tv_leakage_status);
        tvSarStatus = rootView.findViewById(R.id.tv_sar_status);
    }

    public static FactoryModeBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and not attached, so the caller places the root
        // itself.
        return new FactoryModeBinding(inflater.inflate(R.layout.activity_factory_mode, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
