/*
 * Hand-written view binding for activity_jieli_watch_theme_demo. inflate creates the layout
 * without a parent, and the constructor looks up each button by id once. The caller reaches the
 * buttons through the public final fields and shows the screen through getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.legend.FitproMax.app.android.R;

/** View binding of activity_jieli_watch_theme_demo: its root and its buttons. */
public final class JieliWatchThemeDemoBinding {
    /**
     * The inflated layout itself; getRoot returns it so the caller can place it on screen.
     */
    private final View rootView;
    public final Button btnQueryInfo;
    public final Button btnClearWatchDir;
    public final Button btnClearWatch1Dir;
    public final Button btnSelectFirstWatch;
    public final Button btnSendWatchFile;
    public final Button btnSendWatchFolder;
    public final Button btnSendTestImage;
    public final Button btnStartTest;
    public final Button btnStopTest;
    public final Button btnSendCustomTheme;
    public final Button btnReadCustomTheme;
    public final Button btnWriteCustomTheme;
    public final Button btnWriteWatchDir;
    public final Button btnStopSync;
    public final Button btnStartSync;
    public final Button btnReadFatFiles;
    public final Button btnWriteFatFiles;
    public final Button btnClearWatchFiles;
    public final Button btnSendEmptyPath;
    /**
     * Five buttons bound from btn_convert0 to btn_convert4, with each field's suffix matching its
     * id's suffix. Adding one needs both a layout id and a field here.
     */
    public final Button btnConvert0;
    public final Button btnConvert1;
    public final Button btnConvert2;
    public final Button btnConvert3;
    public final Button btnConvert4;

    /**
     * findViewById gives null for an id the layout does not contain. A button removed from the
     * layout therefore leaves its field null instead of failing here, and the failure appears only
     * when the field is used.
     */
    private JieliWatchThemeDemoBinding(View rootView) {
        this.rootView = rootView;
        btnQueryInfo = rootView.findViewById(R.id.btn_query_info);
        btnClearWatchDir = rootView.findViewById(R.id.btn_clear_watch_dir);
        btnClearWatch1Dir = rootView.findViewById(R.id.btn_clear_watch1_dir);
        btnSelectFirstWatch = rootView.findViewById(R.id.btn_select_first_watch);
        btnSendWatchFile = rootView.findViewById(R.id.btn_send_watch_file);
        btnSendWatchFolder = rootView.findViewById(R.id.btn_send_watch_folder);
        btnSendTestImage = rootView.findViewById(R.id.btn_send_test_image);
        btnStartTest = rootView.findViewById(R.id.btn_start_test);
        btnStopTest = rootView.findViewById(R.id.btn_stop_test);
        btnSendCustomTheme = rootView.findViewById(R.id.btn_send_custom_theme);
        btnReadCustomTheme = rootView.findViewById(R.id.btn_read_custom_theme);
        btnWriteCustomTheme = rootView.findViewById(R.id.btn_write_custom_theme);
        btnWriteWatchDir = rootView.findViewById(R.id.btn_write_watch_dir);
        btnStopSync = rootView.findViewById(R.id.btn_stop_sync);
        btnStartSync = rootView.findViewById(R.id.btn_start_sync);
        btnReadFatFiles = rootView.findViewById(R.id.btn_read_fat_files);
        btnWriteFatFiles = rootView.findViewById(R.id.btn_write_fat_files);
        btnClearWatchFiles = rootView.findViewById(R.id.btn_clear_watch_files);
        btnSendEmptyPath = rootView.findViewById(R.id.btn_send_empty_path);
        btnConvert0 = rootView.findViewById(R.id.btn_convert0);
        btnConvert1 = rootView.findViewById(R.id.btn_convert1);
        btnConvert2 = rootView.findViewById(R.id.btn_convert2);
        btnConvert3 = rootView.findViewById(R.id.btn_convert3);
        btnConvert4 = rootView.findViewById(R.id.btn_convert4);
    }

    public static JieliWatchThemeDemoBinding inflate(LayoutInflater inflater) {
        // Null parent and attachToRoot false: the root stays detached. Its layout_ attributes from
        // the xml are dropped, since no parent generates layout parameters for it.
        return new JieliWatchThemeDemoBinding(inflater.inflate(R.layout.activity_jieli_watch_theme_demo, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
