package unnamed;

import java.io.File;

/**
 * The app's folders. All but getCacheDir() end with a separator, as callers append file names.
 */
public class AppStorage {
    public static String getCacheDir() {
        return AppGlobals.getApp().getCacheDir().getAbsolutePath();
    }

    public static String getRootPath() {
        return dir(AppGlobals.getApp().getFilesDir().getAbsolutePath());
    }

    public static String getDataDir() {
        return dir(getRootPath() + "data");
    }

    public static String getThemeDir() {
        return dir(getRootPath() + "theme");
    }

    public static String getImageDir() {
        return dir(getRootPath() + "image");
    }

    /** Database copies and logs to export. */
    public static String getExportDir() {
        return dir(getRootPath() + "export");
    }

    private static String dir(String path) {
        new File(path).mkdirs();
        return path + File.separator;
    }
}
