/*
 * Stand-in for the vendor OTA SDK's LE connection parameters (the SDK is not served): connection
 * interval range, slave latency and supervision timeout, built by Builder.
 */
package com.realsil.sdk.dfu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectionParameters implements Parcelable {
    public final int minInterval;
    public final int maxInterval;
    public final int latency;
    public final int supervisionTimeout;

    ConnectionParameters(int minInterval, int maxInterval, int latency, int supervisionTimeout) {
        this.minInterval = minInterval;
        this.maxInterval = maxInterval;
        this.latency = latency;
        this.supervisionTimeout = supervisionTimeout;
    }

    public static class Builder {
        private int min = 6, max = 17, latency, timeout = 500;

        public Builder setMinInterval(int v) { min = v; return this; }

        public Builder setMaxInterval(int v) { max = v; return this; }

        public Builder setLatency(int v) { latency = v; return this; }

        public Builder setSupervisionTimeout(int v) { timeout = v; return this; }

        public ConnectionParameters build() {
            return new ConnectionParameters(min, max, latency, timeout);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minInterval);
        dest.writeInt(maxInterval);
        dest.writeInt(latency);
        dest.writeInt(supervisionTimeout);
    }

    public static final Creator<ConnectionParameters> CREATOR = new Creator<ConnectionParameters>() {
        @Override
        public ConnectionParameters createFromParcel(Parcel in) {
            return new ConnectionParameters(in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public ConnectionParameters[] newArray(int size) {
            return new ConnectionParameters[size];
        }
    };
}
