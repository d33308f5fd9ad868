package com.jieli.jl_fatfs.interfaces;

/** Stand-in for the Jieli SDK's listener of a watch file-system operation (start, progress 0..100, result code). */
public interface OnFatFileProgressListener {
    void onStart(String path);

    void onProgress(float progress);

    void onStop(int result);
}
