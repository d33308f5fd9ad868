/*
 * Stand-in for the vendor OTA SDK's preference screen base (the SDK is not served): a
 * PreferenceFragmentCompat that hears the changes of its preferences while it is shown.
 */
package com.realsil.sdk.support.settings;

import android.content.SharedPreferences;

import androidx.preference.PreferenceFragmentCompat;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }
}
