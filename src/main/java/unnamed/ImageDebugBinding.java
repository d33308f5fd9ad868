/*
 * Hand-written view binding for activity_image_debug. inflate creates the layout, and the
 * constructor looks up the two image views and the convert button once. getRoot gives the view the
 * caller puts on screen.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.legend.FitproMax.app.android.R;

/**
 * View binding of layout activity_image_debug.
 */
public final class ImageDebugBinding {
    private final View rootView;
    public final ImageView ivSource;
    public final ImageView ivPreview;
    public final Button btnConvert;

    private ImageDebugBinding(View rootView) {
        this.rootView = rootView;
        ivSource = rootView.findViewById(R.id.iv_source);
        ivPreview = rootView.findViewById(R.id.iv_preview);
        btnConvert = rootView.findViewById(R.id.btn_convert);
    }

    public static ImageDebugBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root is not attached; the caller must add getRoot
        // itself.
        return new ImageDebugBinding(inflater.inflate(R.layout.activity_image_debug, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
