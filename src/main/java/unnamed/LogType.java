/*
 * Maps each log kind to a folder name and builds that folder's path under AppStorage's root.
 */
package unnamed;

import java.io.File;

/**
 * The app's logs, each in its own folder under the app's root.
 */
public enum LogType {
    CRASH("crash"), CONNECT("connect"), GUI_XIN("guixin");

    private final String folder;

    LogType(String folder) {
        this.folder = folder;
    }

    public String getDir() {
        String dir = AppStorage.getRootPath() + "log" + File.separator + folder + File.separator;
        // Created on every call if missing; the result of mkdirs is ignored.
        new File(dir).mkdirs();
        return dir;
    }
}
