/*
 * Static wrappers that read and write the app's settings through SPUtils' default instance, so
 * every caller shares one preferences store. Each getter returns the given default when the key is
 * absent.
 */
package unnamed;

import com.blankj.utilcode.util.SPUtils;

/**
 * The app's settings, in the default preferences.
 */
public class Prefs {
    public static int getInt(String key, int def) {
        return SPUtils.getInstance().getInt(key, def);
    }

    public static String getString(String key, String def) {
        return SPUtils.getInstance().getString(key, def);
    }

    public static void putInt(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void putString(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void remove(String key) {
        SPUtils.getInstance().remove(key);
    }
}
