package com.jieli.jl_rcsp.interfaces.watch;

import android.bluetooth.BluetoothDevice;

/** Stand-in for the Jieli SDK's watch callback; every method does nothing unless overridden. */
public abstract class OnWatchCallback {
    public void onRcspInit(BluetoothDevice device, boolean init) {
    }

    public void onWatchSystemInit(int result) {
    }

    public void onWatchSystemException(BluetoothDevice device, int code) {
    }

    public void onMandatoryUpgrade(BluetoothDevice device) {
    }
}
