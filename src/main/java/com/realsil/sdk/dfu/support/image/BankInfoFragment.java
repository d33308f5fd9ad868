/*
 * Lists the images of a firmware file that belong to one bank, chosen by the bankNum argument.
 */
package com.realsil.sdk.dfu.support.image;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.realsil.sdk.dfu.support.InfoPageFragment;

import unnamed.BinInfo;

/** A bank page of the file-info sheet (argument "bankNum"). */
public class BankInfoFragment extends InfoPageFragment {
    public static final Companion Companion = new Companion();
    private BinInfo info;

    public static final class Companion {
        public Fragment newInstance(Bundle args, BinInfo info) {
            BankInfoFragment fragment = new BankInfoFragment();
            fragment.setArguments(args);
            fragment.info = info;
            return fragment;
        }
    }

    @Override
    protected CharSequence getText() {
        // With no arguments, or no bankNum key, the page shows bank 0.
        int bank = getArguments() == null ? 0 : getArguments().getInt("bankNum");
        StringBuilder text = new StringBuilder("Bank " + bank);
        for (BinInfo.Image image : info.getUploadFiles()) {
            // A single-bank file lists every image on each page; a dual-bank file keeps only
            // matching images, so images in banks 0, 1 and 1 give the bank 1 page two lines.
            if (!info.dualBank || image.getBank() == bank) {
                text.append('\n').append(image);
            }
        }
        return text;
    }
}
