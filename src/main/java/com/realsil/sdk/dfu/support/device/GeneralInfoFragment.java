/*
 * Renders the device's OTA info as one text page: Companion.newInstance builds the fragment, sets
 * its arguments and stores the info in a field, and getText prints that object through
 * String.valueOf, so a null info shows as null.
 */
package com.realsil.sdk.dfu.support.device;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.realsil.sdk.dfu.support.InfoPageFragment;

import unnamed.OtaDeviceInfo;

/** The device-info sheet's general page. */
public class GeneralInfoFragment extends InfoPageFragment {
    public static final Companion Companion = new Companion();
    private OtaDeviceInfo info;

    public static final class Companion {
        public Fragment newInstance(Bundle args, OtaDeviceInfo info) {
            GeneralInfoFragment fragment = new GeneralInfoFragment();
            fragment.setArguments(args);
            fragment.info = info;
            return fragment;
        }
    }

    @Override
    protected CharSequence getText() {
        return String.valueOf(info);
    }
}
