/*
 * Carries one immutable byte count, read through getSpace.
 */
package unnamed;

/**
 * The band's free space for faces, in bytes.
 */
public class WatchSpaceEvent {
    private final long space;

    public WatchSpaceEvent(long space) {
        this.space = space;
    }

    public long getSpace() {
        return space;
    }
}
