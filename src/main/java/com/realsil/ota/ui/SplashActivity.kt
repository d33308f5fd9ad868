/*
 * Splash screen that starts the inherited permission check as soon as its layout is shown. Once
 * the permissions are granted, it waits one second, opens MainActivity without a transition
 * animation and finishes itself, so back from the main screen does not return here.
 */
package com.realsil.ota.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.realsil.ota.R
import com.realsil.sdk.support.base.BaseActivity

class SplashActivity : BaseActivity() {

    /**
     * Left empty so back presses are ignored while the splash is showing.
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        checkPermissions()
    }

    /**
     * Location, phone-state, external-storage, Wi-Fi and network permissions, returned as a new
     * list on each call.
     */
    override fun getRequiredPermissions(): ArrayList<String> {
        val permissions = ArrayList<String>()
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)

        permissions.add(Manifest.permission.READ_PHONE_STATE)
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissions.add(Manifest.permission.ACCESS_WIFI_STATE)
        permissions.add(Manifest.permission.CHANGE_WIFI_STATE)
        permissions.add(Manifest.permission.INTERNET)
        permissions.add(Manifest.permission.ACCESS_NETWORK_STATE)

        return permissions
    }

    override fun onPermissionsGranted() {
        super.onPermissionsGranted()
        // The 1000 ms delay holds the splash visible; finish() then removes this activity from the
        // back stack.
        Handler().postDelayed({
            val intent = Intent(this@SplashActivity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
            finish()
        }, 1000)
    }

    companion object
}
