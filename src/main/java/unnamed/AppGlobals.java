package unnamed;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * Process-wide values: how the app was launched, and the application.
 */
public class AppGlobals {
    public static int launchFlag;

    public static Application getApp() {
        return Utils.getApp();
    }
}
