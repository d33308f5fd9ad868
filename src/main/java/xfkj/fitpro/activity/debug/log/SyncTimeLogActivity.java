/*
 * Shows a fixed title and a fixed message; nothing is read from storage or from the band.
 */
package xfkj.fitpro.activity.debug.log;

import xfkj.fitpro.base.InfoActivity;

/**
 * The time-sync log; the app keeps no time-sync records.
 */
public class SyncTimeLogActivity extends InfoActivity {
    @Override
    protected CharSequence getTitleText() {
        return "Time sync log";
    }

    @Override
    protected CharSequence getContentText() {
        return "No time sync records";
    }
}
