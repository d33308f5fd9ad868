/*
 * Stand-in for the vendor OTA SDK's content-type picker (the SDK is not served): lists the
 * content types (image ids) of a file, all checked; OK hands the mask of the checked ones
 * (bit 1 << id each) to onContentTypeSelected, cancelling calls onCancel. setContentTypes(list)
 * replaces the list.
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

import unnamed.ContentType;

public class SelectFileContentTypeFragment extends DialogFragment {

    public interface OnContentTypeSelectedListener {
        /** The mask of the content types chosen. */
        void onContentTypeSelected(int indicator);

        void onCancel();
    }

    private List<ContentType> contentTypes = new ArrayList<>();
    private OnContentTypeSelectedListener listener;

    public static SelectFileContentTypeFragment newInstance(Bundle args, List<ContentType> contentTypes,
                                                            OnContentTypeSelectedListener listener) {
        SelectFileContentTypeFragment fragment = new SelectFileContentTypeFragment();
        fragment.setArguments(args);
        fragment.contentTypes = contentTypes;
        fragment.listener = listener;
        return fragment;
    }

    public void setContentTypes(List<ContentType> contentTypes) {
        this.contentTypes = contentTypes;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[contentTypes.size()];
        final boolean[] checked = new boolean[names.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = contentTypes.get(i).toString();
            checked[i] = true;
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.rtk_sdk_content_type_title)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int mask = 0;
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            mask |= 1 << contentTypes.get(i).getId();
                        }
                    }
                    if (listener != null) {
                        listener.onContentTypeSelected(mask);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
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
