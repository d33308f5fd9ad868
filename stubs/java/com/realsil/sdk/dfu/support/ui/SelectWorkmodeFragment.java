/*
 * Stand-in for the vendor OTA SDK's work-mode picker (the SDK is not served): lists the work modes
 * given (by name) and hands the one tapped to onWorkModeSelected; cancelling calls onCancel.
 */
package com.realsil.sdk.dfu.support.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.realsil.ota.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DfuHelperImpl;
import unnamed.WorkMode;

public class SelectWorkmodeFragment extends DialogFragment {

    public interface OnWorkModeSelectedListener {
        void onWorkModeSelected(WorkMode workMode);

        void onCancel();
    }

    private List<WorkMode> workModes = new ArrayList<>();
    private OnWorkModeSelectedListener listener;

    public static SelectWorkmodeFragment newInstance(Bundle args, List<WorkMode> workModes,
                                                     OnWorkModeSelectedListener listener) {
        SelectWorkmodeFragment fragment = new SelectWorkmodeFragment();
        fragment.setArguments(args);
        fragment.workModes = workModes;
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[workModes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(DfuHelperImpl.getWorkModeNameResId(workModes.get(i).getValue()));
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.rtk_sdk_work_mode_title)
                .setItems(names, (dialog, which) -> {
                    if (listener != null) {
                        listener.onWorkModeSelected(workModes.get(which));
                    }
                })
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }
}
