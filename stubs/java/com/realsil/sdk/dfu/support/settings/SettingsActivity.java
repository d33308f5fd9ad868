/*
 * Stand-in for the vendor OTA SDK's DFU settings screen (the SDK is not served): hosts the app's
 * DFU preference screen (com.realsil.ota.settings.FunctionSettingsFragment). start(activity,
 * requestCode) opens it for a result.
 */
package com.realsil.sdk.dfu.support.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.realsil.ota.R;

public class SettingsActivity extends AppCompatActivity {
    static final String FRAGMENT = "com.realsil.ota.settings.FunctionSettingsFragment";

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SettingsActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtk_sdk_settings);
        Toolbar toolbar = findViewById(R.id.rtk_sdk_toolbar);
        toolbar.setTitle(R.string.rtk_sdk_settings_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), FRAGMENT);
            getSupportFragmentManager().beginTransaction().replace(R.id.rtk_sdk_settings_container, fragment).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
