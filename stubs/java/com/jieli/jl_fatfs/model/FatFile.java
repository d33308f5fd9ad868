package com.jieli.jl_fatfs.model;

/** Stand-in for the Jieli SDK's entry of the watch file system: a file or folder with its path and size. */
public class FatFile {
    private final String path;
    private final int size;
    private final boolean dir;

    public FatFile(String path, int size, boolean dir) {
        this.path = path;
        this.size = size;
        this.dir = dir;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return (dir ? "dir " : "file ") + path + " " + size;
    }
}
