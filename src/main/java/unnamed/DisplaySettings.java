package unnamed;

/** How the USB function test shows progress, read from the OTA preferences. */
public class DisplaySettings {
    public static final DisplaySettings instance = new DisplaySettings();

    /** 0: percent, 1: bytes. */
    public int getProgressType() {
        return FunctionConfig.getInstance().getProgressType();
    }
}
