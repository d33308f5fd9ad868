package unnamed;

import com.blankj.utilcode.util.SPUtils;

/**
 * The bound device and the user's targets, kept in the app's preferences.
 */
public final class DeviceManager {
    private DeviceManager() {
    }

    public static int getStepsTarget() {
        return SPUtils.getInstance().getInt("target_steps", 8000);
    }

    public static int getCalTarget() {
        return SPUtils.getInstance().getInt("target_cal", 300);
    }

    public static int getSleepTarget() {
        return SPUtils.getInstance().getInt("target_sleep", 8);
    }

    public static int getSportTarget() {
        return SPUtils.getInstance().getInt("target_sport_time", 30);
    }
}
