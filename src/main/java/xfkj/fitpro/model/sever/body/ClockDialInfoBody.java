/*
 * A mutable bean for the band's dial: reported models, screen type, pixel width and height, grade,
 * version code, wanted thumbnail size and a config string. Every field has a plain getter and
 * setter with no checks, so values are stored exactly as given. Nothing ties the thumbnail size to
 * width and height.
 */
package xfkj.fitpro.model.sever.body;

/**
 * The band's dial info: its models, screen (type 1 = round) and size, the thumb size it wants
 * (0 = none) and its config flags ("1,0": first and second config on/off). Stored per device id.
 */
public class ClockDialInfoBody {
    private String devId;
    private String mainModel;
    private String mchModel;
    private int screenType;
    /**
     * A byte holds -128 to 127, so a version of 200 reads back as -56; mask with 0xFF to read it
     * unsigned.
     */
    private byte versionCode;
    /**
     * Width and height are shorts (-32768 to 32767). A caller with an int must cast, and 40000
     * would wrap to -25536.
     */
    private short width;
    private short height;
    private int grade;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Kept as the raw string; splitting it into flags is left to whoever reads getConfig.
     */
    private String config;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getMainModel() {
        return mainModel;
    }

    public void setMainModel(String mainModel) {
        this.mainModel = mainModel;
    }

    public String getMchModel() {
        return mchModel;
    }

    public void setMchModel(String mchModel) {
        this.mchModel = mchModel;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public byte getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(byte versionCode) {
        this.versionCode = versionCode;
    }

    public short getWidth() {
        return width;
    }

    public void setWidth(short width) {
        this.width = width;
    }

    public short getHeight() {
        return height;
    }

    public void setHeight(short height) {
        this.height = height;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
