package com.realsil.sdk.dfu.support.device;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.realsil.sdk.dfu.support.InfoPageFragment;

import unnamed.OtaDeviceInfo;

/** The device-info sheet's active-bank page. */
public class ActiveBankInfoFragment extends InfoPageFragment {
    public static final Companion Companion = new Companion();
    private OtaDeviceInfo info;

    public static final class Companion {
        public Fragment newInstance(Bundle args, OtaDeviceInfo info) {
            ActiveBankInfoFragment fragment = new ActiveBankInfoFragment();
            fragment.setArguments(args);
            fragment.info = info;
            return fragment;
        }
    }

    @Override
    protected CharSequence getText() {
        return "Bank " + info.getActiveBank() + "\nPatch v" + info.getPatchVersion() + "\nApp v" + info.getAppVersion()
                + "\nApp UI data v" + info.getAppUiParameterVersion();
    }
}
