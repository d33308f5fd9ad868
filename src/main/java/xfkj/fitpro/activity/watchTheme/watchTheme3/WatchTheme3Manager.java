/*
 * Runs one face upload at a time as a state machine driven by band answers on the event bus.
 * startUpgrade reads the whole file into memory, registers on the bus and sends the start frame.
 * Each WatchUpgradeEvent then advances the upload. Step 1 sends the first chunk. Step 2 reports
 * the band's received count and sends either the next chunk or the end frame. Step 3, or any
 * non-zero status, ends the upload through finish, which clears the state and unregisters. A
 * non-null body marks an upload in progress.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3;

import com.blankj.utilcode.util.FileIOUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BandCommands;
import unnamed.ByteUtils;
import unnamed.ConfigUtils;
import unnamed.WatchUpgradeEvent;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchStyleConfig;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchTheme3Body;
import xfkj.fitpro.bluetooth.BandLink;
import xfkj.fitpro.bluetooth.CommandPool;

/**
 * Uploads a watch-face file to the band: a start frame (face id, size, chosen styles), the file in
 * chunks, each answered by the band, and an end frame. Progress is reported in tenths of a percent.
 */
public class WatchTheme3Manager {
    public static final int ERROR_NOT_CONNECTED = 1006;
    public static final int ERROR_NO_FILE = 1004;
    public static final int ERROR_STOPPED = 1014;
    /**
     * Bytes per data frame; a 1300-byte file goes out as chunks of 512, 512 and 276.
     */
    static final int CHUNK_SIZE = 512;
    /**
     * Eager singleton whose state is shared by every caller; startUpgrade does not check
     * isUpgrading, so a second call replaces body and data.
     */
    private static final WatchTheme3Manager instance = new WatchTheme3Manager();

    /**
     * Copy-on-write, so a listener may add or remove listeners during a callback.
     */
    private final List<UpgradeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Kept apart from the added listeners; all() puts it first.
     */
    private UpgradeListener upgradeListener;
    private WatchTheme3Body body;
    private byte[] data;
    /**
     * Offset of the next chunk, taken from the band's received count rather than counted here.
     */
    private int sent;

    public interface UpgradeListener {
        void onStartUpgrade();

        void onStatusChange(int progress);

        void onUpgradeSuccess(WatchTheme3Body body);

        void onUpgradeFailed(int code, WatchTheme3Body body);
    }

    public static WatchTheme3Manager getInstance() {
        return instance;
    }

    public void setUpgradeListener(UpgradeListener listener) {
        upgradeListener = listener;
    }

    public void addUpgradeListener(UpgradeListener listener) {
        listeners.add(listener);
    }

    public void removeUpgradeListener(UpgradeListener listener) {
        listeners.remove(listener);
    }

    public boolean isUpgrading() {
        return body != null;
    }

    public void startUpgrade(WatchTheme3Body body, List<WatchStyleConfig> styleConfigs) {
        // The file is checked before the connection, so a missing or empty file reports
        // ERROR_NO_FILE even with no band connected; neither failure touches the current upload
        // state.
        byte[] file = FileIOUtils.readFile2BytesByStream(body.getWatchThemePath());
        if (file == null || file.length == 0) {
            notifyFailed(ERROR_NO_FILE, body);
            return;
        }
        if (!BandLink.isConnected()) {
            notifyFailed(ERROR_NOT_CONNECTED, body);
            return;
        }
        this.body = body;
        body.setUpgradeFileSize(file.length);
        data = file;
        sent = 0;
        // One byte per config, in list order, holding the select index cut to a byte; null configs
        // give an empty style part.
        byte[] styles = new byte[styleConfigs == null ? 0 : styleConfigs.size()];
        for (int i = 0; i < styles.length; i++) styles[i] = (byte) styleConfigs.get(i).getSelectIndex();
        // Registered only here and unregistered in finish; the check prevents a double
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // The start frame holds the face id as int bytes, then the file length, then the style
        // bytes.
        CommandPool.write(BandCommands.buildCommand31_1(ConfigUtils.concat(ByteUtils.intToBytes(body.getWatchID()),
                ByteUtils.intToBytes(file.length), styles)));
    }

    public void cancelUpgrade() {
        if (body != null) finish(ERROR_STOPPED);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchUpgradeEvent(WatchUpgradeEvent event) {
        // Events that arrive outside an upload are ignored.
        if (body == null) return;
        if (event.getStatus() != 0) {
            finish(event.getStatus());
            return;
        }
        if (event.getStep() == 1) {
            for (UpgradeListener listener : all()) listener.onStartUpgrade();
            sendChunk();
        } else if (event.getStep() == 2) {
            sent = event.getReceived();
            // Progress in tenths of a percent: 256 of 1024 bytes gives 250. Long math keeps sent
            // times 1000 from overflowing an int for files larger than about 2 MB.
            int progress = (int) (sent * 1000L / data.length);
            for (UpgradeListener listener : all()) listener.onStatusChange(progress);
            // Once the band reports the whole file, the end frame with the face id is sent instead
            // of another chunk.
            if (sent < data.length) {
                sendChunk();
            } else {
                CommandPool.write(BandCommands.buildCommand31_3(ByteUtils.intToBytes(body.getWatchID())));
            }
        } else if (event.getStep() == 3) {
            finish(0);
        }
    }

    private void sendChunk() {
        // Takes up to CHUNK_SIZE bytes starting at sent; the last chunk is shorter.
        byte[] chunk = Arrays.copyOfRange(data, sent, Math.min(data.length, sent + CHUNK_SIZE));
        CommandPool.write(BandCommands.buildCommand31_2(chunk));
    }

    private void finish(int code) {
        // State is cleared and the bus unregistered before listeners run, so a listener can start
        // a new upload from inside its callback.
        WatchTheme3Body done = body;
        body = null;
        data = null;
        EventBus.getDefault().unregister(this);
        if (code == 0) {
            for (UpgradeListener listener : all()) listener.onUpgradeSuccess(done);
        } else {
            notifyFailed(code, done);
        }
    }

    private void notifyFailed(int code, WatchTheme3Body failed) {
        for (UpgradeListener listener : all()) listener.onUpgradeFailed(code, failed);
    }

    private List<UpgradeListener> all() {
        // A fresh snapshot for each notification; the contains check stops the single listener
        // from being called twice when it was also added.
        List<UpgradeListener> all = new CopyOnWriteArrayList<>(listeners);
        if (upgradeListener != null && !all.contains(upgradeListener)) all.add(0, upgradeListener);
        return all;
    }
}
