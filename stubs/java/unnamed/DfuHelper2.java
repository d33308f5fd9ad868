/*
 * Stand-in for the vendor OTA SDK's second DFU message helper (the SDK is not served): the names
 * the SPP and HID screens call DfuHelperImpl's texts by.
 */
package unnamed;

import android.content.Context;

public class DfuHelper2 {

    public static String getErrorMessage(Context context, int type, int code) {
        return DfuHelperImpl.parseError(context, type, code);
    }

    public static String errorString(Context context, int type, int code) {
        return DfuHelperImpl.parseError(context, type, code);
    }

    public static int getProgressStateResId(int state) {
        return DfuHelperImpl.getProgressStateResId(state);
    }

    public static int progressStateResId(int state) {
        return DfuHelperImpl.getProgressStateResId(state);
    }

    public static int getWorkModeNameResId(int mode) {
        return DfuHelperImpl.getWorkModeNameResId(mode);
    }

    public static int workModeResId(int mode) {
        return DfuHelperImpl.getWorkModeNameResId(mode);
    }

    public static String getLoadFileErrorMessage(Context context, int status) {
        return DfuHelperImpl.parseBinInfoError(context, status);
    }

    public static String errorMessage(Context context, int status) {
        return DfuHelperImpl.parseBinInfoError(context, status);
    }

    public static String stateMessage(Context context, int errorNumber) {
        return DfuHelperImpl.parseException(context, errorNumber);
    }
}
