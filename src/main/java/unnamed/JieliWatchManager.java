/*
 * Static facade over the WatchDevice held by JieliWatchHelper. Uploads read each local file fully
 * into memory and pass it to putFile, which reports the outcome through onStop. Reads, deletes and
 * selects return a result code at once. Every outcome goes through report, and listFiles results
 * are kept in fatFileList for later callers. The test and sync flags are only set here;
 * queryWatchInfo logs them.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.watch.WatchDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Watch-face and file operations on the Jieli watch. A local file or folder goes to the watch's
 * root under its own name ("send" keeps a file the watch already has, "write" replaces it); the
 * custom face is CUSTOM_WATCH_PATH on the watch. Every result is logged and toasted.
 */
public final class JieliWatchManager {
    private static final String TAG = "JieliWatchManager";
    /**
     * Fixed path of the custom face on the watch, shared by sendCustomTheme, writeCustomTheme and
     * readCustomTheme.
     */
    public static final String CUSTOM_WATCH_PATH = "/CUSTOM";
    /** The watch's files as last read by queryWatchInfo or readFatFiles. */
    private static List<FatFile> fatFileList = new ArrayList<>();

    private JieliWatchManager() {
    }

    /**
     * Looked up on every call; the helper always hands back the same device.
     */
    private static WatchDevice watch() {
        return JieliWatchHelper.getInstance().getWatch();
    }

    /**
     * The live list, not a copy. Each query replaces it rather than editing it, so a reference
     * kept earlier still holds the older contents.
     */
    public static List<FatFile> getFatFileList() {
        return fatFileList;
    }

    /** Reads the faces at the watch's root and logs the watch's state. */
    public static void queryWatchInfo() {
        WatchDevice watch = watch();
        fatFileList = watch.listFiles(false);
        Log.i(TAG, "queryWatchInfo: selected=" + watch.getSelected() + " free=" + watch.getFreeSpace()
                + " test=" + watch.isTesting() + " sync=" + watch.isSyncing() + " " + fatFileList);
    }

    /** Reads every file and folder of the watch. */
    public static void readFatFiles() {
        fatFileList = watch().listFiles(true);
        Log.i(TAG, "readFatFiles: " + fatFileList);
    }

    public static void selectWatch(String path) {
        report("selectWatch " + path, watch().select(path));
    }

    /** Deletes from the watch the folder that the local folder was sent as. */
    public static void clearDirectory(String dir) {
        // Example: dir "/sdcard/faces/W1" deletes "/W1" on the watch.
        report("clearDirectory " + dir, watch().delete(watchPath(dir)));
    }

    /** Deletes everything at the watch's root; the file list read before is dropped with it. */
    public static void clearWatchFiles() {
        // Deletion works from a fresh root listing, not from fatFileList, and reports each file
        // separately, so n files give n toasts.
        fatFileList = new ArrayList<>();
        for (FatFile file : watch().listFiles(false)) {
            report("clearWatchFiles " + file.getPath(), watch().delete(file.getPath()));
        }
    }

    public static void sendWatchFile(String dir) {
        sendFiles(dir, false);
    }

    public static void writeFatFiles(String dir) {
        sendFiles(dir, true);
    }

    public static void sendWatchFolder(String dir) {
        // Same walk as sendWatchPath but without its empty-path check; writeWatchDir differs only
        // by overwriting.
        sendTree(new File(dir), watchPath(dir), false);
    }

    public static void writeWatchDir(String dir) {
        sendTree(new File(dir), watchPath(dir), true);
    }

    public static void sendTestImage(String path) {
        // Sends one file to "/<name>" without walking folders.
        send(new File(path), watchPath(path), false);
    }

    /** Sends the file or folder at path; an empty path is refused. */
    public static void sendWatchPath(String path) {
        if (TextUtils.isEmpty(path)) {
            // Refused before the watch is touched; ERR_PATH is only reported.
            report("sendWatchPath", WatchDevice.ERR_PATH);
        } else {
            sendTree(new File(path), watchPath(path), false);
        }
    }

    public static void sendCustomTheme(String path) {
        send(new File(path), CUSTOM_WATCH_PATH, false);
    }

    public static void writeCustomTheme(String path) {
        send(new File(path), CUSTOM_WATCH_PATH, true);
    }

    /** Copies the watch's custom face into the local file at path. */
    public static void readCustomTheme(String path) {
        byte[] data = watch().readFile(CUSTOM_WATCH_PATH);
        // Three outcomes: nothing read gives ERR_NOT_FOUND, a written local file gives OK, and a
        // failed local write gives ERR_PATH.
        report("readCustomTheme " + path, data == null ? WatchDevice.ERR_NOT_FOUND
                : FileIOUtils.writeFileFromBytesByStream(path, data) ? WatchDevice.OK : WatchDevice.ERR_PATH);
    }

    public static void startTest() {
        // Only sets the watch's testing flag; queryWatchInfo logs it.
        watch().setTesting(true);
    }

    public static void stopTest() {
        watch().setTesting(false);
    }

    public static void startSync() {
        watch().setSyncing(true);
    }

    public static void stopSync() {
        watch().setSyncing(false);
    }

    private static String watchPath(String localPath) {
        // Keeps only the last name: "/data/x/face.bin" becomes "/face.bin", and "/sdcard/W1/"
        // becomes "/W1" because File drops the trailing slash.
        return "/" + new File(localPath).getName();
    }

    /** Sends the files (not the folders) that the local folder holds to the watch's root. */
    private static void sendFiles(String dir, boolean overwrite) {
        // The filter skips subfolders. listFiles gives null when dir is not a readable folder;
        // null and empty both report ERR_NOT_FOUND and send nothing.
        File[] children = new File(dir).listFiles(File::isFile);
        if (children == null || children.length == 0) {
            report("send " + dir, WatchDevice.ERR_NOT_FOUND);
            return;
        }
        for (File child : children) {
            // Flat: "dir/a.bin" goes to "/a.bin", not under the folder's name.
            send(child, "/" + child.getName(), overwrite);
        }
    }

    /** Sends a file, or a folder with all it holds, to watchPath. */
    private static void sendTree(File file, String watchPath, boolean overwrite) {
        // listFiles is null for a plain file, which ends the recursion. An empty folder gives an
        // empty array, so nothing is sent and nothing is reported.
        File[] children = file.listFiles();
        if (children == null) {
            send(file, watchPath, overwrite);
            return;
        }
        for (File child : children) {
            // Example: folder W1 holding a.bin and img/b.bin, sent to "/W1", puts "/W1/a.bin" and
            // "/W1/img/b.bin".
            sendTree(child, watchPath + "/" + child.getName(), overwrite);
        }
    }

    private static void send(File file, String watchPath, boolean overwrite) {
        // The whole file is read into memory; null when it is missing or unreadable.
        byte[] data = FileIOUtils.readFile2BytesByStream(file);
        if (data == null) {
            report("send " + file, WatchDevice.ERR_NOT_FOUND);
            return;
        }
        // The result is reported from onStop with the watch's code, not when putFile returns.
        watch().putFile(watchPath, data, overwrite, new OnFatFileProgressListener() {
            @Override
            public void onStart(String path) {
                Log.i(TAG, "send " + file + " to " + path);
            }

            @Override
            public void onProgress(float progress) {
                Log.i(TAG, "send " + watchPath + ": " + progress + "%");
            }

            @Override
            public void onStop(int result) {
                report("send " + watchPath, result);
            }
        });
    }

    private static void report(String what, int result) {
        Log.i(TAG, what + ": " + result);
        // Any code other than OK counts as failure and is shown raw.
        ToastUtils.showShort(what + (result == WatchDevice.OK ? " OK" : " failed: " + result));
    }
}
