package com.jieli.bmp_convert;

/** Stand-in for the Jieli SDK's conversion listener: told when a conversion starts and how it ended. */
public interface OnConvertListener {
    void onStart(String path);

    void onStop(boolean result, String path);
}
