package unnamed;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * Copies files to the app's folder on shared storage, where the user reaches them over USB or a
 * file manager, and says where they went.
 */
public class FileExporter {
    /** Returns the folder the files went to, or null when there was nothing to export. */
    public static File export(List<File> files) {
        if (files == null || files.isEmpty()) {
            ToastUtils.showShort("Nothing to export");
            return null;
        }
        File to = new File(AppGlobals.getApp().getExternalFilesDir(null), "export");
        int copied = 0;
        for (File f : files) {
            if (FileUtils.copy(f, new File(to, f.getName()))) copied++;
        }
        ToastUtils.showLong("Exported " + copied + " file(s) to " + to.getAbsolutePath());
        return to;
    }
}
