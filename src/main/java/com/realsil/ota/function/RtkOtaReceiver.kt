/*
 * Forwards an OTA start broadcast to RtkUpdateService as a foreground-service start, carrying the
 * DFU_CONFIG extra over unchanged.
 */
package com.realsil.ota.function

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.realsil.sdk.dfu.model.DfuConfig
import unnamed.Logger

class RtkOtaReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action: String? = intent.getAction()
        Logger.v(true, action)
        // Any other action is only logged; a missing config is passed on as null.
        if (action == "rtk_ACTION_START_OTA") {
            val config: DfuConfig? = intent.getParcelableExtra("DFU_CONFIG")
            val newIntent = Intent(context, RtkUpdateService::class.java)
            newIntent.action = "rtk_ACTION_START_OTA"
            newIntent.putExtra("DFU_CONFIG", config)
            ContextCompat.startForegroundService(context, newIntent)
        }
    }

    companion object
}
