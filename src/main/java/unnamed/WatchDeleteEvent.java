/*
 * Pairs a face id with the band's delete status in final fields, exposes both through getters and
 * offers toString for logging.
 */
package unnamed;

/**
 * The band's answer to deleting a face: status 0 = deleted, 1 = no such face, 2 = the face in use cannot go.
 */
public class WatchDeleteEvent {
    private final long watchId;
    private final int status;

    public WatchDeleteEvent(long watchId, int status) {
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
        return "WatchDeleteEvent{watchId=" + watchId + ", status=" + status + "}";
    }
}
