/*
 * Stand-in for the vendor OTA SDK's USB device picker (the SDK is not served): lists the USB
 * devices attached (UsbManager), only those with the "vendorId" / "productId" arguments when
 * given, and hands the one tapped to its listener. newInstance(args, listener) makes it.
 */
package com.realsil.sdk.support.usb;

import android.app.Dialog;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.realsil.ota.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UsbDevicesDialogFragment extends DialogFragment {

    public interface OnUsbDeviceSelectedListener {
        /** The device tapped. */
        void onUsbDeviceSelected(UsbDevice device);
    }

    private OnUsbDeviceSelectedListener listener;

    public static UsbDevicesDialogFragment newInstance(Bundle args, OnUsbDeviceSelectedListener listener) {
        UsbDevicesDialogFragment fragment = new UsbDevicesDialogFragment();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int vendorId = args.getInt("vendorId", 0);
        int productId = args.getInt("productId", 0);
        UsbManager usbManager = (UsbManager) requireContext().getSystemService(Context.USB_SERVICE);
        final List<UsbDevice> devices = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        if (usbManager != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                if ((vendorId == 0 || device.getVendorId() == vendorId)
                        && (productId == 0 || device.getProductId() == productId)) {
                    devices.add(device);
                    labels.add(String.format(Locale.US, "%s%s (%04X:%04X)",
                            device.getProductName() == null ? "" : device.getProductName() + "\n",
                            device.getDeviceName(), device.getVendorId(), device.getProductId()));
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.rtk_sdk_usb_title)
                .setNegativeButton(android.R.string.cancel, null);
        if (devices.isEmpty()) {
            builder.setMessage(R.string.rtk_sdk_usb_none);
        } else {
            builder.setItems(labels.toArray(new String[0]), (dialog, which) -> {
                if (listener != null) {
                    listener.onUsbDeviceSelected(devices.get(which));
                }
            });
        }
        return builder.create();
    }
}
