/*
 * Stand-in for the vendor OTA SDK's DFU configuration (the SDK is not served): what one upload
 * runs with. The adapters read the target address, the file path, the work mode, the
 * content-type mask (-1 = all images) and the upload index (-1 = all images). The other short
 * setters are the screens' tuning values; each is kept under its letter (int or boolean, as the
 * caller passes it) and travels with the config (it is Parcelable, for the background service).
 */
package com.realsil.sdk.dfu.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DfuConfig implements Parcelable {
    private final Bundle values;
    private String address;
    private String filePath;
    private int workMode;
    private int connectionMode;
    private int protocolType;
    private int fileIndicator = -1;
    private int contentTypeMask = -1;
    private int uploadIndex = -1;
    private int timeout = 10000;
    private int flags;
    private int extraFlags;
    private byte[] key;
    private String serviceUuid;
    private ConnectionParameters connectionParameters;

    public DfuConfig() {
        values = new Bundle();
    }

    /** Device address (Bluetooth) or device name (USB) to upload to. */
    public void setAddress(String address) { this.address = address; }

    public String getAddress() { return address; }

    public void setFilePath(String path) { filePath = path; }

    public String getFilePath() { return filePath; }

    public void setWorkMode(int mode) { workMode = mode; }

    public int getWorkMode() { return workMode; }

    public int getConnectionMode() { return connectionMode; }

    public void setProtocolType(int type) { protocolType = type; }

    public int getProtocolType() { return protocolType; }

    public void setFileIndicator(int indicator) { fileIndicator = indicator; }

    public int getFileIndicator() { return fileIndicator; }

    /** Bit mask of the image ids (content types) to upload; -1 uploads every image. */
    public void setContentTypeMask(int mask) { contentTypeMask = mask; }

    public int getContentTypeMask() { return contentTypeMask; }

    public int getUploadIndex() { return uploadIndex; }

    public void setUploadIndex(int index) { uploadIndex = index; }

    public int getTimeout() { return timeout; }

    public void setServiceUuid(String uuid) { serviceUuid = uuid; }

    public String getServiceUuid() { return serviceUuid; }

    public void setKey(byte[] key) { this.key = key; }

    public void setKey(String key) { this.key = key == null ? null : key.getBytes(); }

    public byte[] getKey() { return key; }

    public ConnectionParameters getConnectionParameters() { return connectionParameters; }

    public void setConnectionParameters(ConnectionParameters parameters) { connectionParameters = parameters; }

    /** Sets and clears option bits. */
    public void addFlags(int bits) { flags |= bits; }

    public void clearFlags(int bits) { flags &= ~bits; }

    /** Sets and clears the second set of option bits. */
    public void addExtraFlags(int bits) { extraFlags |= bits; }

    public void clearExtraFlags(int bits) { extraFlags &= ~bits; }

    public int getFlags() { return flags; }

    public int getExtraFlags() { return extraFlags; }

    /** A tuning value kept under its letter (Integer or Boolean), or null. */
    public Object getValue(String letter) { return values.get(letter); }

    public void k0(int value) { values.putInt("k0", value); }
    public void k0(boolean value) { values.putBoolean("k0", value); }
    public void h0(int value) { values.putInt("h0", value); }
    public void h0(boolean value) { values.putBoolean("h0", value); }
    public void i0(int value) { values.putInt("i0", value); }
    public void i0(boolean value) { values.putBoolean("i0", value); }
    public void C0(int value) { values.putInt("C0", value); }
    public void C0(boolean value) { values.putBoolean("C0", value); }
    public void j0(int value) { values.putInt("j0", value); }
    public void j0(boolean value) { values.putBoolean("j0", value); }
    public void N0(int value) { values.putInt("N0", value); }
    public void N0(boolean value) { values.putBoolean("N0", value); }
    public void O0(int value) { values.putInt("O0", value); }
    public void O0(boolean value) { values.putBoolean("O0", value); }
    public void y0(int value) { values.putInt("y0", value); }
    public void y0(boolean value) { values.putBoolean("y0", value); }
    public void L0(int value) { values.putInt("L0", value); }
    public void L0(boolean value) { values.putBoolean("L0", value); }
    public void M0(int value) { values.putInt("M0", value); }
    public void M0(boolean value) { values.putBoolean("M0", value); }
    public void D0(int value) { values.putInt("D0", value); }
    public void D0(boolean value) { values.putBoolean("D0", value); }
    public void P0(int value) { values.putInt("P0", value); }
    public void P0(boolean value) { values.putBoolean("P0", value); }
    public void n0(int value) { values.putInt("n0", value); }
    public void n0(boolean value) { values.putBoolean("n0", value); }
    public void z0(int value) { values.putInt("z0", value); }
    public void z0(boolean value) { values.putBoolean("z0", value); }
    public void w0(int value) { values.putInt("w0", value); }
    public void w0(boolean value) { values.putBoolean("w0", value); }
    public void r0(int value) { values.putInt("r0", value); }
    public void r0(boolean value) { values.putBoolean("r0", value); }
    public void t0(int value) { values.putInt("t0", value); }
    public void t0(boolean value) { values.putBoolean("t0", value); }
    public void B0(int value) { values.putInt("B0", value); }
    public void B0(boolean value) { values.putBoolean("B0", value); }
    public void Q0(int value) { values.putInt("Q0", value); }
    public void Q0(boolean value) { values.putBoolean("Q0", value); }
    public void u0(int value) { values.putInt("u0", value); }
    public void u0(boolean value) { values.putBoolean("u0", value); }
    public void v0(int value) { values.putInt("v0", value); }
    public void v0(boolean value) { values.putBoolean("v0", value); }
    public void H0(int value) { values.putInt("H0", value); }
    public void H0(boolean value) { values.putBoolean("H0", value); }
    public void x0(int value) { values.putInt("x0", value); }
    public void x0(boolean value) { values.putBoolean("x0", value); }
    public void o0(int value) { values.putInt("o0", value); }
    public void o0(boolean value) { values.putBoolean("o0", value); }
    public void m0(int value) { values.putInt("m0", value); }
    public void m0(boolean value) { values.putBoolean("m0", value); }
    public void G0(int value) { values.putInt("G0", value); }
    public void G0(boolean value) { values.putBoolean("G0", value); }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int f) {
        dest.writeBundle(values);
        dest.writeString(address);
        dest.writeString(filePath);
        dest.writeString(serviceUuid);
        dest.writeByteArray(key);
        dest.writeIntArray(new int[]{workMode, connectionMode, protocolType, fileIndicator,
                contentTypeMask, uploadIndex, timeout, flags, extraFlags});
        dest.writeParcelable(connectionParameters, f);
    }

    private DfuConfig(Parcel in) {
        values = in.readBundle(DfuConfig.class.getClassLoader());
        address = in.readString();
        filePath = in.readString();
        serviceUuid = in.readString();
        key = in.createByteArray();
        int[] ints = in.createIntArray();
        workMode = ints[0];
        connectionMode = ints[1];
        protocolType = ints[2];
        fileIndicator = ints[3];
        contentTypeMask = ints[4];
        uploadIndex = ints[5];
        timeout = ints[6];
        flags = ints[7];
        extraFlags = ints[8];
        connectionParameters = in.readParcelable(ConnectionParameters.class.getClassLoader());
    }

    public static final Creator<DfuConfig> CREATOR = new Creator<DfuConfig>() {
        @Override
        public DfuConfig createFromParcel(Parcel in) {
            return new DfuConfig(in);
        }

        @Override
        public DfuConfig[] newArray(int size) {
            return new DfuConfig[size];
        }
    };
}
