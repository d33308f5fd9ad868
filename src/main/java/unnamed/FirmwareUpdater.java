package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * Starts the OTA part's multi-device GATT upgrade on the bound band with a firmware file. It
 * answers request 1010 with result 17 (done) or 18 (failed).
 */
public class FirmwareUpdater {
    public static final int REQUEST_CODE = 1010;
    static final String DFU_ACTIVITY = "com.realsil.ota.function.mupdate.MuilGattDfuActivity";

    public static void startUpdate(Activity activity, String path) {
        Intent intent = new Intent().setClassName(activity, DFU_ACTIVITY);
        intent.putExtra("path", path);
        intent.putExtra("device", BluetoothAdapter.getDefaultAdapter().getRemoteDevice(DeviceManager.getDeviceId()));
        AppState.otaState = 1;
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
