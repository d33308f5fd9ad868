/*
 * Stand-in for the vendor OTA SDK's throughput model (the SDK is not served): the average upload
 * speed of the running transfer, handed on with each progress state.
 */
package com.realsil.sdk.dfu.model;

public class Throughput {
    private final int bytesPerSecond;

    public Throughput(int bytesPerSecond) {
        this.bytesPerSecond = bytesPerSecond;
    }

    public int getBytesPerSecond() {
        return bytesPerSecond;
    }

    @Override
    public String toString() {
        return bytesPerSecond + " B/s";
    }
}
