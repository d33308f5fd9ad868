/*
 * Shows the device id and a connected label that appears only while AppState.connectState equals
 * 1; both are read each time the content text is built.
 */
package xfkj.fitpro.activity.debug;

import unnamed.AppState;
import unnamed.DeviceManager;
import xfkj.fitpro.base.InfoActivity;

/**
 * Bluetooth commands: shows the band it works with.
 */
public class BluetoothCommandActivity extends InfoActivity {
    @Override
    protected CharSequence getTitleText() {
        return "Bluetooth commands";
    }

    @Override
    protected CharSequence getContentText() {
        return "Device: " + DeviceManager.getDeviceId() + (AppState.connectState == 1 ? " (connected)" : " (not connected)");
    }
}
