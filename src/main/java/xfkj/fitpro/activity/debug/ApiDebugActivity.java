/*
 * Shows the current device id followed by " (connected)" when AppState.connectState is 1, or "
 * (not connected)" otherwise; both values are read when the text is built.
 */
package xfkj.fitpro.activity.debug;

import unnamed.AppState;
import unnamed.DeviceManager;
import xfkj.fitpro.base.InfoActivity;

/**
 * API debug: shows the band it works with.
 */
public class ApiDebugActivity extends InfoActivity {
    @Override
    protected CharSequence getTitleText() {
        return "API debug";
    }

    @Override
    protected CharSequence getContentText() {
        return "Device: " + DeviceManager.getDeviceId() + (AppState.connectState == 1 ? " (connected)" : " (not connected)");
    }
}
