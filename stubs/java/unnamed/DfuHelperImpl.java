/*
 * Stand-in for the vendor OTA SDK's DFU message helper (the SDK is not served): the texts of the
 * states, work modes, errors, file statuses and file errors that DfuAdapter and DfuFileLoader
 * report.
 */
package unnamed;

import android.content.Context;

import com.realsil.ota.R;

public class DfuHelperImpl {

    /** Text of an error (type, code) reported to the callbacks. */
    public static String getErrorMessage(Context context, int type, int code) {
        return context.getString(R.string.rtk_sdk_error_format, context.getString(reasonResId(code)), type, code);
    }

    /** Text of a file-load status (DfuFileLoader). */
    public static String getLoadFileErrorMessage(Context context, int status) {
        return context.getString(R.string.rtk_sdk_file_error_format, context.getString(reasonResId(status)), status);
    }

    /** Text of a DfuException's error number. */
    public static String getExceptionMessage(Context context, int errorNumber) {
        return getLoadFileErrorMessage(context, errorNumber);
    }

    public static int getProgressStateResId(int state) {
        switch (state) {
            case DfuAdapter.STATE_COMPLETED: return R.string.rtk_sdk_state_completed;
            case DfuAdapter.STATE_STARTED: return R.string.rtk_sdk_state_started;
            case DfuAdapter.STATE_UPLOADING: return R.string.rtk_sdk_state_uploading;
            case DfuAdapter.STATE_IMAGES_RECEIVED: return R.string.rtk_sdk_state_images_received;
            case DfuAdapter.STATE_ACTIVATING: return R.string.rtk_sdk_state_activating;
            case DfuAdapter.STATE_SENDING_FILES: return R.string.rtk_sdk_state_sending_files;
            case DfuAdapter.STATUS_DEVICE_INFO: return R.string.rtk_sdk_state_device_info;
            case DfuAdapter.STATUS_DISCONNECTED: return R.string.rtk_sdk_state_disconnected;
            case DfuAdapter.STATUS_CONNECT_FAILED: return R.string.rtk_sdk_state_connect_failed;
            default: return R.string.rtk_sdk_state_unknown;
        }
    }

    public static int getWorkModeNameResId(int mode) {
        switch (mode) {
            case WorkMode.NORMAL: return R.string.rtk_sdk_work_mode_normal;
            case WorkMode.SILENT: return R.string.rtk_sdk_work_mode_silent;
            case WorkMode.DIRECT: return R.string.rtk_sdk_work_mode_direct;
            default: return R.string.rtk_sdk_work_mode_unknown;
        }
    }

    private static int reasonResId(int code) {
        switch (code) {
            case DfuAdapter.ERROR_ABORTED: return R.string.rtk_sdk_error_aborted;
            case DfuAdapter.ERROR_LINK_LOST: return R.string.rtk_sdk_error_link_lost;
            case DfuAdapter.ERROR_NO_IMAGE: return R.string.rtk_sdk_error_no_image;
            case OtaTarget.ERROR_IC_MISMATCH:
            case DfuFileLoader.STATUS_IC_MISMATCH: return R.string.rtk_sdk_error_ic_mismatch;
            case OtaTarget.ERROR_IMAGE_TOO_LARGE:
            case DfuFileLoader.STATUS_IMAGE_TOO_LARGE: return R.string.rtk_sdk_error_too_large;
            case OtaTarget.ERROR_CRC: return R.string.rtk_sdk_error_crc;
            case OtaTarget.ERROR_WORK_MODE: return R.string.rtk_sdk_error_work_mode;
            case OtaTarget.ERROR_LOW_BATTERY:
            case DfuFileLoader.STATUS_LOW_BATTERY: return R.string.rtk_sdk_error_low_battery;
            case DfuFileLoader.ERROR_FILE_NOT_FOUND: return R.string.rtk_sdk_error_not_found;
            case DfuFileLoader.ERROR_FILE_EMPTY: return R.string.rtk_sdk_error_empty;
            case DfuFileLoader.ERROR_FILE_UNREADABLE: return R.string.rtk_sdk_error_unreadable;
            case DfuFileLoader.STATUS_INVALID_FILE: return R.string.rtk_sdk_error_invalid_file;
            case DfuFileLoader.STATUS_VERSION_NOT_NEWER: return R.string.rtk_sdk_error_version;
            default: return R.string.rtk_sdk_error_unknown;
        }
    }
}
