package unnamed;

/**
 * Posted on the event bus when the band link comes up or goes down.
 */
public class ConnectionEvent {
    private final int deviceId;
    private final boolean connected;

    public ConnectionEvent(int deviceId, boolean connected) {
        this.deviceId = deviceId;
        this.connected = connected;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public boolean isConnected() {
        return connected;
    }
}
