/*
 * Stand-in for the vendor OTA SDK's file-load request (the SDK is not served): which file
 * DfuFileLoader reads and which checks it runs against the connected device's info (IC type,
 * version, section size, battery, image CRC, bank). Transfer options the screens also pass
 * (block and packet size, retries, timeouts...) are kept in getOptions() for the upload.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public class DfuFileRequest {
    Context context;
    String filePath;
    OtaDeviceInfo deviceInfo;
    boolean icCheck;
    boolean versionCheck;
    int versionCheckMode;
    boolean sectionSizeCheck;
    int sectionSizeLimit;
    boolean batteryCheck;
    int batteryThreshold;
    boolean imageCheck;
    int bank = -1;
    final Bundle options = new Bundle();

    public Bundle getOptions() {
        return options;
    }

    public static class Builder {
        private final DfuFileRequest r = new DfuFileRequest();

        public Builder setContext(Context context) { r.context = context; return this; }

        public Builder context(Context context) { return setContext(context); }

        public Builder setFilePath(String path) { r.filePath = path; return this; }

        public Builder setPath(String path) { return setFilePath(path); }

        public Builder path(String path) { return setFilePath(path); }

        public Builder setOtaDeviceInfo(OtaDeviceInfo info) { r.deviceInfo = info; return this; }

        public Builder session(OtaDeviceInfo info) { return setOtaDeviceInfo(info); }

        public Builder setWorkMode(int mode) { r.options.putInt("workMode", mode); return this; }

        public Builder mode(int mode) { return setWorkMode(mode); }

        public Builder setIcCheckEnabled(boolean enabled) { r.icCheck = enabled; return this; }

        public Builder setVersionCheckEnabled(boolean enabled) { r.versionCheck = enabled; return this; }

        /** Mode 0: the image must be newer than the device's; 1: newer or the same. */
        public Builder setVersionCheckMode(int mode) { r.versionCheckMode = mode; return this; }

        public Builder setVersionCheck(boolean enabled, int mode) { return setVersionCheckEnabled(enabled).setVersionCheckMode(mode); }

        public Builder setSectionSizeCheckEnabled(boolean enabled) { r.sectionSizeCheck = enabled; return this; }

        /** With a limit above 0 images may not exceed it; else not the device's bank size. */
        public Builder setSectionSizeCheck(boolean enabled, int limit) { r.sectionSizeLimit = limit; return setSectionSizeCheckEnabled(enabled); }

        public Builder setBatteryCheck(boolean enabled, int threshold) { r.batteryCheck = enabled; r.batteryThreshold = threshold; return this; }

        /** Checks each image's CRC while loading. */
        public Builder setImageCheckEnabled(boolean enabled) { r.imageCheck = enabled; return this; }

        public Builder setVerification(boolean enabled, int retryCount) { r.options.putInt("retryCount", retryCount); return setImageCheckEnabled(enabled); }

        public Builder option(boolean verify, int blockSize) { r.options.putInt("blockSize", blockSize); return setImageCheckEnabled(verify); }

        /** Keeps only the images for this bank (and those for either bank); -1 keeps all. */
        public Builder bank(int bank) { r.bank = bank; return this; }

        public Builder channel(int channel) { r.options.putInt("channel", channel); return this; }

        public Builder setFileLocation(int location) { r.options.putInt("fileLocation", location); return this; }

        public Builder setType(int type) { r.options.putInt("type", type); return this; }

        public Builder type(int type) { return setType(type); }

        public Builder setFileType(int type) { return setType(type); }

        public Builder setBlockSize(int size) { r.options.putInt("blockSize", size); return this; }

        public Builder setChunkSize(int size) { return setBlockSize(size); }

        public Builder setPacketSize(int size) { r.options.putInt("packetSize", size); return this; }

        public Builder setBufferSize(int size) { r.options.putInt("bufferSize", size); return this; }

        public Builder setMtu(int mtu) { r.options.putInt("mtu", mtu); return this; }

        public Builder setTimeout(int timeout) { r.options.putInt("timeout", timeout); return this; }

        public Builder setReadTimeout(int timeout) { return setTimeout(timeout); }

        public Builder setRetryCount(int count) { r.options.putInt("retryCount", count); return this; }

        public Builder setRetry(boolean enabled, int count) { return setRetryCount(enabled ? count : 0); }

        public Builder resume(boolean enabled, int bank) { r.options.putInt("resumeBank", enabled ? bank : -1); return this; }

        public Builder setConnection(ConnectionHelper connection) {
            if (connection != null && r.deviceInfo == null) {
                r.deviceInfo = connection.getDeviceInfo();
            }
            return this;
        }

        public DfuFileRequest build() {
            return r;
        }
    }
}
