package com.jieli.jl_rcsp.watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the watch reached through the Jieli SDK: an in-process device holding a small file
 * system (folders and files by path, in CAPACITY bytes), a selected face and a test and a sync
 * switch, changed by what it receives; it answers through the SDK's callbacks and listeners. Its
 * watch system is in exception while the selected face is missing; restoring it puts its built-in
 * face back and selects it.
 */
public class WatchDevice {
    public static final int OK = 0;
    public static final int ERR_PATH = 1;
    public static final int ERR_EXISTS = 2;
    public static final int ERR_NOT_FOUND = 3;
    public static final int ERR_SPACE = 4;
    public static final int ERR_SYSTEM = 5;
    public static final int CAPACITY = 64 * 1024;
    private static final String BUILT_IN_FACE = "/WATCH0";

    private final BluetoothDevice device =
            BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
    /** Path to content; a folder has null content. */
    private final TreeMap<String, byte[]> files = new TreeMap<>();
    private final List<OnWatchCallback> callbacks = new CopyOnWriteArrayList<>();
    private String selected = BUILT_IN_FACE;
    private boolean testing;
    private boolean syncing;

    public WatchDevice() {
        files.put(BUILT_IN_FACE, new byte[512]);
    }

    /** Adds the callback and tells it at once that the link is up and how the watch system is. */
    public void registerOnWatchCallback(OnWatchCallback callback) {
        callbacks.add(callback);
        callback.onRcspInit(device, true);
        report(callback);
    }

    public void unregisterOnWatchCallback(OnWatchCallback callback) {
        callbacks.remove(callback);
    }

    private void report(OnWatchCallback callback) {
        int code = getSystemError();
        if (code == OK) {
            callback.onWatchSystemInit(0);
        } else {
            callback.onWatchSystemException(device, code);
        }
    }

    private void reportAll() {
        for (OnWatchCallback callback : callbacks) {
            report(callback);
        }
    }

    public int getSystemError() {
        return files.containsKey(selected) ? OK : ERR_SYSTEM;
    }

    public void restoreSystem(OnFatFileProgressListener listener) {
        listener.onStart("restore");
        if (!files.containsKey(BUILT_IN_FACE)) {
            files.put(BUILT_IN_FACE, new byte[512]);
        }
        if (getSystemError() != OK) {
            selected = BUILT_IN_FACE;
        }
        listener.onProgress(100f);
        listener.onStop(OK);
        reportAll();
    }

    /** The entries at the root, or all of them, by path. */
    public List<FatFile> listFiles(boolean all) {
        List<FatFile> list = new ArrayList<>();
        for (Map.Entry<String, byte[]> entry : files.entrySet()) {
            String path = entry.getKey();
            if (all || path.lastIndexOf('/') == 0) {
                list.add(new FatFile(path, sizeOf(path), entry.getValue() == null));
            }
        }
        return list;
    }

    private int sizeOf(String path) {
        int size = 0;
        for (Map.Entry<String, byte[]> entry : files.entrySet()) {
            String key = entry.getKey();
            if (entry.getValue() != null && (key.equals(path) || key.startsWith(path + "/"))) {
                size += entry.getValue().length;
            }
        }
        return size;
    }

    public int getFreeSpace() {
        return CAPACITY - sizeOf("");
    }

    public byte[] readFile(String path) {
        return files.get(path);
    }

    /** Writes a file, making its folders; without overwrite an existing file is kept. */
    public void putFile(String path, byte[] data, boolean overwrite, OnFatFileProgressListener listener) {
        listener.onStart(path);
        int result = OK;
        if (!path.startsWith("/") || path.endsWith("/") || path.contains("//")
                || files.containsKey(path) && files.get(path) == null) {
            result = ERR_PATH;
        } else if (files.containsKey(path) && !overwrite) {
            result = ERR_EXISTS;
        } else if (getFreeSpace() + sizeOf(path) < data.length) {
            result = ERR_SPACE;
        }
        for (String dir = parent(path); result == OK && !dir.isEmpty(); dir = parent(dir)) {
            if (files.get(dir) != null) {
                result = ERR_PATH;
            }
        }
        if (result == OK) {
            for (String dir = parent(path); !dir.isEmpty(); dir = parent(dir)) {
                files.put(dir, null);
            }
            files.put(path, data);
            listener.onProgress(100f);
        }
        listener.onStop(result);
    }

    private static String parent(String path) {
        return path.substring(0, Math.max(0, path.lastIndexOf('/')));
    }

    /** Deletes a file or a folder with all it holds; losing the selected face is reported. */
    public int delete(String path) {
        if (!files.containsKey(path)) {
            return ERR_NOT_FOUND;
        }
        files.keySet().removeIf(key -> key.equals(path) || key.startsWith(path + "/"));
        if (getSystemError() != OK) {
            reportAll();
        }
        return OK;
    }

    public int select(String path) {
        if (!files.containsKey(path)) {
            return ERR_NOT_FOUND;
        }
        selected = path;
        return OK;
    }

    public String getSelected() {
        return selected;
    }

    public boolean isTesting() {
        return testing;
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }
}
