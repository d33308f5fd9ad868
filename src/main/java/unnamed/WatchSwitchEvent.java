/*
 * Pairs a face id with the band's status for showing that face; both fields are final and are read
 * through getters.
 */
package unnamed;

/**
 * The band's answer to showing a face: status 0 = done, 2 = no such face.
 */
public class WatchSwitchEvent {
    private final long watchId;
    private final int status;

    public WatchSwitchEvent(long watchId, int status) {
        this.watchId = watchId;
        this.status = status;
    }

    public long getWatchId() {
        return watchId;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "WatchSwitchEvent{watchId=" + watchId + ", status=" + status + "}";
    }
}
