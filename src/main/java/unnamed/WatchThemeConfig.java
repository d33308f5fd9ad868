/*
 * Holds the custom face file path, built once when the class loads.
 */
package unnamed;

/**
 * Where the custom watch face file is kept.
 */
public class WatchThemeConfig {
    /**
     * The directory is joined to the file name directly, so any separator has to come from
     * getThemeDir.
     */
    public static String customWatchPath = AppStorage.getThemeDir() + "custom_watch.bin";
}
