/*
 * Stand-in for the vendor OTA SDK's scanner parameters (the SDK is not served): the scan
 * mechanism (17 LE, 32 BR/EDR), whether nameless devices are left out (filterEnabled) and how
 * long a scan runs (scanDuration, ms).
 */
package com.realsil.sdk.core.bluetooth.scanner;

import android.os.Parcel;
import android.os.Parcelable;

public class ScannerParams implements Parcelable {
    private final int scanMechanism;
    private boolean filterEnabled = true;
    private long scanDuration = 10000;

    public ScannerParams(int scanMechanism) {
        this.scanMechanism = scanMechanism;
    }

    public int getScanMechanism() {
        return scanMechanism;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public long getScanDuration() {
        return scanDuration;
    }

    public void setScanDuration(long scanDuration) {
        this.scanDuration = scanDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(scanMechanism);
        dest.writeInt(filterEnabled ? 1 : 0);
        dest.writeLong(scanDuration);
    }

    public static final Creator<ScannerParams> CREATOR = new Creator<ScannerParams>() {
        @Override
        public ScannerParams createFromParcel(Parcel in) {
            ScannerParams params = new ScannerParams(in.readInt());
            params.filterEnabled = in.readInt() != 0;
            params.scanDuration = in.readLong();
            return params;
        }

        @Override
        public ScannerParams[] newArray(int size) {
            return new ScannerParams[size];
        }
    };
}
