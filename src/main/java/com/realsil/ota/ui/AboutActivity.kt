/*
 * Shows the about screen. The toolbar is installed as the action bar and its up arrow acts as
 * back. The version row gets a fixed subtitle, and the app-info row calls the inherited
 * openAppDetailsSettings.
 */
package com.realsil.ota.ui

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.realsil.ota.R
import com.realsil.sdk.support.base.BaseActivity
import com.realsil.sdk.support.view.SettingsItem

class AboutActivity : BaseActivity() {
    companion object {
        private const val TAG = "AboutActivity"
        private const val DEBUG = true
    }

    lateinit var mToolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        mToolbar = findViewById(R.id.toolbar_actionbar)

        mToolbar.setTitle(R.string.rtk_title_about)
        setSupportActionBar(mToolbar)

        // supportActionBar is read after setSupportActionBar, so the toolbar backs it; the null
        // check covers a base that returns none.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // Routing the navigation icon to onBackPressed makes up behave exactly like the system
        // back key.
        mToolbar.setNavigationOnClickListener { onBackPressed() }

        val versionItemView = findViewById<SettingsItem>(R.id.itemVersion)
        versionItemView.setSubTitle("com.realsil.ota-com.realsil.ota")
        findViewById<SettingsItem>(R.id.itemAppInfo).setOnClickListener {
            openAppDetailsSettings()
        }
    }
}
