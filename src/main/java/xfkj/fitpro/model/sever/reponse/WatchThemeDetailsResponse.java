/*
 * Adds to a listed watch face the style archive from the server and local state the app fills in:
 * theme and background file paths, preview pictures, a background colour toggle and the real
 * upload size. Only the theme bin path, preview paths and upload size have setters. resFile,
 * bgBinPath, showBgColor and bgColor keep their defaults unless filled from outside the class.
 */
package xfkj.fitpro.model.sever.reponse;

/**
 * A watch face's details: its files on the server (resFile = the style config archive) and the
 * local paths the app fills in before the upload.
 */
public class WatchThemeDetailsResponse extends WatchThemeResponse {
    private BinFileBean resFile;
    private String watchThemeBinPath;
    private String bgBinPath;
    private boolean showBgColor;
    private int bgColor;
    private String previewImageOfWatchPath;
    private String previewScaleImageOfWatchPath;
    private String previewImgPath;
    /**
     * A long, so sizes past 2147483647 bytes fit; it stays 0 until setRealUpgradeSize is called.
     */
    private long realUpgradeSize;

    public BinFileBean getResFile() {
        return resFile;
    }

    public String getWatchThemeBinPath() {
        return watchThemeBinPath;
    }

    public void setWatchThemeBinPath(String watchThemeBinPath) {
        this.watchThemeBinPath = watchThemeBinPath;
    }

    public String getBgBinPath() {
        return bgBinPath;
    }

    public boolean isShowBgColor() {
        return showBgColor;
    }

    public int getBgColor() {
        return bgColor;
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

    /** The PNG shown in the upload dialog; previewImageOfWatchPath is the same picture for the band. */
    public String getPreviewImgPath() {
        return previewImgPath;
    }

    public void setPreviewImgPath(String previewImgPath) {
        this.previewImgPath = previewImgPath;
    }

    public long getRealUpgradeSize() {
        return realUpgradeSize;
    }

    public void setRealUpgradeSize(long realUpgradeSize) {
        this.realUpgradeSize = realUpgradeSize;
    }
}
