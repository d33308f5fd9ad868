/*
 * A single shared instance that links to the bound band on start. For each sport data model handed
 * in, it counts the model and posts a text message on the default EventBus.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import xfkj.fitpro.bluetooth.BandLink;
import xfkj.fitpro.model.sports.WatchSportsDataModel;

/**
 * Keeps the app in step with the band: links to the bound band on start and reports the sport
 * data it takes in.
 */
public class WatchDataSyncer {
    private static final WatchDataSyncer instance = new WatchDataSyncer();
    private int syncedSports;

    public static WatchDataSyncer getInstance() {
        return instance;
    }

    /** Links to the bound band, if there is one and it is not linked yet. */
    public void start() {
        String deviceId = DeviceManager.getDeviceId();
        // Nothing happens when there is no device id or the band is already linked, so calling
        // start again does not reconnect.
        if (!BleStateChecker.isBlank(deviceId) && !BandLink.isConnected()) {
            BandLink.connect(deviceId);
        }
    }

    public void syncSportData(WatchSportsDataModel model) {
        syncedSports++;
        // The count is never reset, so the third call reports "sport data synced: 3" followed by
        // the model's text.
        EventBus.getDefault().post(new EventMessage("sport data synced: " + syncedSports + " " + model));
    }
}
