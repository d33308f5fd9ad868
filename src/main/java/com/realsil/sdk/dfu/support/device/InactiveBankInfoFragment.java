/*
 * Shows the bank the device is not running from, and how many bytes that bank offers for a new
 * image.
 */
package com.realsil.sdk.dfu.support.device;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.realsil.sdk.dfu.support.InfoPageFragment;

import unnamed.OtaDeviceInfo;

/** The device-info sheet's inactive-bank page. */
public class InactiveBankInfoFragment extends InfoPageFragment {
    public static final Companion Companion = new Companion();
    private OtaDeviceInfo info;

    public static final class Companion {
        public Fragment newInstance(Bundle args, OtaDeviceInfo info) {
            InactiveBankInfoFragment fragment = new InactiveBankInfoFragment();
            fragment.setArguments(args);
            fragment.info = info;
            return fragment;
        }
    }

    @Override
    protected CharSequence getText() {
        // Assumes banks are numbered 0 and 1: an active bank of 0 gives Bank 1, and an active bank
        // of 1 gives Bank 0.
        return "Bank " + (1 - info.getActiveBank()) + "\n" + info.getBankSize() + " bytes free for the new image";
    }
}
