/*
 * Stand-in for the vendor OTA SDK's work mode (the SDK is not served): how a target takes an
 * upload. 0 normal (it resets into the new image and the link drops), 1 silent (it takes the new
 * image without a reset; the link stays), 16 direct (USB). Names: DfuHelperImpl.getWorkModeNameResId.
 */
package unnamed;

public class WorkMode {
    public static final int NORMAL = 0;
    public static final int SILENT = 1;
    public static final int DIRECT = 16;

    private final int value;

    public WorkMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "WorkMode(" + value + ")";
    }
}
