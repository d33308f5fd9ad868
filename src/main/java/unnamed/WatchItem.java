/*
 * Describes one face by its id, size, file size and whether it is in use. The no-argument
 * constructor leaves every field zero or false, and only the in-use flag can change afterwards.
 */
package unnamed;

/**
 * A watch face held by the band (greenDAO entity "Watch3").
 */
public class WatchItem {
    private long watchId;
    private boolean used;
    private int size;
    private long fileSize;

    public WatchItem() {
    }

    public WatchItem(long watchId, int size, long fileSize, boolean used) {
        this.watchId = watchId;
        this.size = size;
        this.fileSize = fileSize;
        this.used = used;
    }

    public long getWatchId() {
        return watchId;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public int getSize() {
        return size;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public String toString() {
        return "WatchItem{watchId=" + watchId + ", used=" + used + ", size=" + size + ", fileSize=" + fileSize + "}";
    }
}
