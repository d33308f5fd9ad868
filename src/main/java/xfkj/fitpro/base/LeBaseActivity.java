/*
 * Adds a send helper and a connection hook to NewBaseActivity; its onEventReceived override keeps
 * the base handling and turns each ConnectionEvent into a call to onConnectionChanged.
 */
package xfkj.fitpro.base;

import android.widget.Toast;

import unnamed.AnalyticsTracker;
import unnamed.ConnectionEvent;

/**
 * Base screen of the band screens: sends command frames to the connected band and follows the
 * link, whose changes come as ConnectionEvent on the event bus.
 */
public abstract class LeBaseActivity<T> extends NewBaseActivity<T> {

    /**
     * Writes a frame to the band; false (and a toast) when no band is connected.
     */
    public boolean sendCommand(byte[] frame, String description) {
        boolean sent = AnalyticsTracker.trackEvent(frame, description);
        if (!sent) {
            // The toast names the command: the description, then a colon, then the unconnected
            // text.
            showInfo(description + ": " + getString(com.legend.FitproMax.app.android.R.string.unconnected));
        }
        return sent;
    }

    protected void onConnectionChanged(int deviceId, boolean connected) {
    }

    public void showInfo(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * The subscription still holds: the bus finds the annotated base method, and invoking it
     * dispatches to this override.
     */
    @Override
    public void onEventReceived(Object event) {
        // Calling super keeps whatever handling the base chain has.
        super.onEventReceived(event);
        if (event instanceof ConnectionEvent) {
            ConnectionEvent e = (ConnectionEvent) event;
            onConnectionChanged(e.getDeviceId(), e.isConnected());
        }
    }
}
