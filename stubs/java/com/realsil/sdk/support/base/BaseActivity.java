/*
 * Stand-in for the vendor support library's base screen (the vendor OTA SDK is not served):
 * an AppCompatActivity that asks for the permissions a screen lists and opens the system's
 * app-details page.
 */
package com.realsil.sdk.support.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {
    private static final int REQUEST_PERMISSIONS = 0x10;

    /** The permissions this screen needs; none by default. */
    public ArrayList<String> getRequiredPermissions() {
        return new ArrayList<>();
    }

    /** Asks for the required permissions that are not granted yet; calls onPermissionsGranted once all are. */
    public void checkPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : getRequiredPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        onPermissionsGranted();
    }

    /** Called when every required permission is granted. */
    public void onPermissionsGranted() {
    }

    /** Opens the system's app-details screen of this app. */
    public void openAppDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
