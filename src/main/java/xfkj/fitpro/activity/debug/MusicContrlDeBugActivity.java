/*
 * Shows the device id with " (connected)" only when AppState.connectState is 1, and " (not
 * connected)" for any other value, read when the text is built.
 */
package xfkj.fitpro.activity.debug;

import unnamed.AppState;
import unnamed.DeviceManager;
import xfkj.fitpro.base.InfoActivity;

/**
 * Music control: shows the band it works with.
 */
public class MusicContrlDeBugActivity extends InfoActivity {
    @Override
    protected CharSequence getTitleText() {
        return "Music control";
    }

    @Override
    protected CharSequence getContentText() {
        return "Device: " + DeviceManager.getDeviceId() + (AppState.connectState == 1 ? " (connected)" : " (not connected)");
    }
}
