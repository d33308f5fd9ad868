/*
 * Plain mutable holder that the caller fills and passes to WatchTheme3Manager.startUpgrade. The
 * manager reads watchID and watchThemePath and sets upgradeFileSize. The preview, background and
 * colour fields are only carried here and are not read by the manager.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3.model;

/** What WatchTheme3Manager uploads to the band: a face id and the local files that make it. */
public class WatchTheme3Body {
    /**
     * Sent as int bytes in both the start and the end frame.
     */
    private int watchID;
    /**
     * Read whole into memory by the manager; a missing or empty file ends the upload with
     * ERROR_NO_FILE before any frame is sent.
     */
    private String watchThemePath;
    private String previewImageOfWatchPath;
    private String previewScaleImageOfWatchPath;
    private String bgBinPath;
    private boolean showBgColor;
    private int bgColor;
    /**
     * Stays zero until startUpgrade sets the file length.
     */
    private long upgradeFileSize;

    public int getWatchID() {
        return watchID;
    }

    public void setWatchID(int watchID) {
        this.watchID = watchID;
    }

    public String getWatchThemePath() {
        return watchThemePath;
    }

    public void setWatchThemePath(String watchThemePath) {
        this.watchThemePath = watchThemePath;
    }

    public String getPreviewImageOfWatchPath() {
        return previewImageOfWatchPath;
    }

    public void setPreviewImageOfWatchPath(String previewImageOfWatchPath) {
        this.previewImageOfWatchPath = previewImageOfWatchPath;
    }

    public String getPreviewScaleImageOfWatchPath() {
        return previewScaleImageOfWatchPath;
    }

    public void setPreviewScaleImageOfWatchPath(String previewScaleImageOfWatchPath) {
        this.previewScaleImageOfWatchPath = previewScaleImageOfWatchPath;
    }

    public String getBgBinPath() {
        return bgBinPath;
    }

    public void setBgBinPath(String bgBinPath) {
        this.bgBinPath = bgBinPath;
    }

    public boolean isShowBgColor() {
        return showBgColor;
    }

    public void setShowBgColor(boolean showBgColor) {
        this.showBgColor = showBgColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /** Bytes the upload needs on the band; the manager sets it. */
    public long getUpgradeFileSize() {
        return upgradeFileSize;
    }

    public void setUpgradeFileSize(long upgradeFileSize) {
        this.upgradeFileSize = upgradeFileSize;
    }

    @Override
    public String toString() {
        // Logs only the id, the main path, the preview path and the size; the background and
        // scaled-preview fields are left out.
        return "WatchTheme3Body{watchID=" + watchID + ", watchThemePath='" + watchThemePath + '\''
                + ", previewImageOfWatchPath='" + previewImageOfWatchPath + '\''
                + ", upgradeFileSize=" + upgradeFileSize + '}';
    }
}
