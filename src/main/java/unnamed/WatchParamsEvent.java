/*
 * Holds a face's id, size, in-use flag and style text as final fields; with no getters, they are
 * visible only through toString.
 */
package unnamed;

/**
 * A face's parameters as the band holds them.
 */
public class WatchParamsEvent {
    private final long watchId;
    private final int size;
    private final boolean used;
    private final String styles;

    public WatchParamsEvent(long watchId, int size, boolean used, String styles) {
        this.watchId = watchId;
        this.size = size;
        this.used = used;
        this.styles = styles;
    }

    @Override
    public String toString() {
        return "WatchParamsEvent{watchId=" + watchId + ", size=" + size + ", used=" + used + ", styles=" + styles + "}";
    }
}
