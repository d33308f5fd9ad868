/*
 * Shows a fixed title and, as content, the isNotBindDevice extra (false when absent) and the
 * current device id, both read when the text is built.
 */
package xfkj.fitpro.activity;

import unnamed.DeviceManager;
import xfkj.fitpro.base.InfoActivity;

/**
 * The band reader; with isNotBindDevice it reads a band without binding it.
 */
public class MiBandReaderActivity extends InfoActivity {
    @Override
    protected CharSequence getTitleText() {
        return "Band reader";
    }

    @Override
    protected CharSequence getContentText() {
        return "Not bind mode: " + getIntent().getBooleanExtra("isNotBindDevice", false)
                + "\nDevice: " + DeviceManager.getDeviceId();
    }
}
