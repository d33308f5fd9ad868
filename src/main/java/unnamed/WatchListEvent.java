/*
 * Wraps a list of faces, keeping the list it is given rather than a copy, so later changes to that
 * list show through.
 */
package unnamed;

import java.util.List;

/**
 * The watch faces the band holds (or its preset faces).
 */
public class WatchListEvent {
    private final List<WatchItem> watchList;

    public WatchListEvent(List<WatchItem> watchList) {
        this.watchList = watchList;
    }

    public List<WatchItem> getWatchList() {
        return watchList;
    }
}
