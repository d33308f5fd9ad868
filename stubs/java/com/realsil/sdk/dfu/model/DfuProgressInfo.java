/*
 * Stand-in for the vendor OTA SDK's upload progress model (the SDK is not served): bytes sent of
 * the current image, which image of how many, and the speed so far.
 */
package com.realsil.sdk.dfu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class DfuProgressInfo implements Parcelable {
    private final int fileIndex;
    private final int fileCount;
    private final int bytesSent;
    private final int totalBytes;
    private final int bytesPerSecond;

    public DfuProgressInfo(int fileIndex, int fileCount, int bytesSent, int totalBytes, int bytesPerSecond) {
        this.fileIndex = fileIndex;
        this.fileCount = fileCount;
        this.bytesSent = bytesSent;
        this.totalBytes = totalBytes;
        this.bytesPerSecond = bytesPerSecond;
    }

    /** Index (0-based) of the image being sent. */
    public int getFileIndex() {
        return fileIndex;
    }

    /** Number of images to send. */
    public int getFileCount() {
        return fileCount;
    }

    public int getBytesSent() {
        return bytesSent;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    /** Percent of the current image sent. */
    public int getProgress() {
        return totalBytes <= 0 ? 0 : (int) (100L * bytesSent / totalBytes);
    }

    public int getBytesPerSecond() {
        return bytesPerSecond;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "image %d/%d: %d/%d bytes (%d%%), %d B/s",
                fileIndex + 1, fileCount, bytesSent, totalBytes, getProgress(), bytesPerSecond);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fileIndex);
        dest.writeInt(fileCount);
        dest.writeInt(bytesSent);
        dest.writeInt(totalBytes);
        dest.writeInt(bytesPerSecond);
    }

    public static final Creator<DfuProgressInfo> CREATOR = new Creator<DfuProgressInfo>() {
        @Override
        public DfuProgressInfo createFromParcel(Parcel in) {
            return new DfuProgressInfo(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public DfuProgressInfo[] newArray(int size) {
            return new DfuProgressInfo[size];
        }
    };
}
