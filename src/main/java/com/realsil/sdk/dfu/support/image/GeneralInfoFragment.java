/*
 * Renders a firmware file's BinInfo as one text page: Companion.newInstance builds the fragment
 * with its arguments and the info, and getText prints the info through String.valueOf, so a null
 * info shows as null.
 */
package com.realsil.sdk.dfu.support.image;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.realsil.sdk.dfu.support.InfoPageFragment;

import unnamed.BinInfo;

/** The file-info sheet's general page. */
public class GeneralInfoFragment extends InfoPageFragment {
    public static final Companion Companion = new Companion();
    private BinInfo info;

    public static final class Companion {
        public Fragment newInstance(Bundle args, BinInfo info) {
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
