/*
 * Inflates the preference screen from the pref_function XML resource; preference changes reach
 * onSharedPreferenceChanged, which leaves them unhandled, and teardown defers to the base class.
 */
package com.realsil.ota.settings

import android.content.SharedPreferences
import android.os.Bundle
import com.realsil.ota.R
import com.realsil.sdk.support.settings.BasePreferenceFragment

class FunctionSettingsFragment : BasePreferenceFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_function, rootKey)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    }

    companion object
}
