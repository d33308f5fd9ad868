/*
 * Stand-in for the vendor OTA SDK's DFU adapter (the SDK is not served): the link to one stand-in
 * target (OtaTarget) and the upload to it. The transport adapters (OtaDfuAdapter over GATT,
 * BluetoothDfuAdapter and SppDfuAdapter over BR/EDR, HidDfuAdapter, DfuHelper over USB) extend it.
 *
 * Every event reaches the callbacks (DfuCallback) on the main thread:
 * - connect: status 527 once the target's info is read (getOtaDeviceInfo), 4098 when no target
 *   answers or it has not the service UUID asked for; a dropped link gives 4097.
 * - upload (start...): states 514 started, 521 uploading (USB targets: 526 sending files) with
 *   progress per chunk (one chunk per connection interval of the config's parameters, else 10 ms), 523 images received, 524 activating, then 258 completed (state and
 *   status); a target in the normal or direct work mode then resets and its link drops (4097).
 * - errors (type, code): type 0 for the file (DfuFileLoader's error numbers and statuses, or
 *   ERROR_NO_IMAGE), type 1 for the target and the link (OtaTarget's errors, ERROR_ABORTED,
 *   ERROR_LINK_LOST). After an error the target keeps its old images.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;

import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.model.ConnectionParameters;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.Throughput;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DfuAdapter {
    public static final int STATE_COMPLETED = 258;
    public static final int STATE_STARTED = 514;
    public static final int STATE_UPLOADING = 521;
    public static final int STATE_IMAGES_RECEIVED = 523;
    public static final int STATE_ACTIVATING = 524;
    public static final int STATE_SENDING_FILES = 526;
    public static final int STATUS_DEVICE_INFO = 527;
    public static final int STATUS_DISCONNECTED = 4097;
    public static final int STATUS_CONNECT_FAILED = 4098;
    public static final int ERROR_TYPE_FILE = 0;
    public static final int ERROR_TYPE_DFU = 1;
    public static final int ERROR_ABORTED = 0x201;
    public static final int ERROR_LINK_LOST = 0x202;
    public static final int ERROR_NO_IMAGE = 0x203;
    static final long STEP_MS = 10;

    protected final Context context;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DfuCallback> callbacks = new CopyOnWriteArrayList<>();
    private final int transport;
    private final int chunkSize;
    protected OtaTarget target;
    private OtaDeviceInfo deviceInfo;
    private DfuConfig dfuConfig;
    private boolean closed;
    private int state;
    private List<BinInfo.Image> images;
    private int workMode;
    private int imageIndex;
    private int sent;
    private int totalSent;
    private long startTime;
    private boolean confirmActivation;
    private long stepMs;
    private int run;

    protected DfuAdapter(Context context, int transport) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.transport = transport;
        chunkSize = new int[]{244, 512, 60, 1024}[transport];
        DfuManager.getInstance().add(this);
    }

    public void addCallback(DfuCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(DfuCallback callback) {
        callbacks.remove(callback);
    }

    /** Connects to the target at the params' address; false when there is nothing to connect to. */
    public boolean connect(ConnectParams params) {
        if (closed || params == null || params.getAddress() == null || isUploading()) {
            return false;
        }
        final String address = params.getAddress();
        final ParcelUuid service = params.getOptions().getParcelable("serviceUuid");
        handler.post(() -> {
            OtaTarget found = findTarget(address);
            if (found == null || !found.reachable || service != null && !service.getUuid().equals(found.serviceUuid)) {
                notifyStatus(STATUS_CONNECT_FAILED);
                return;
            }
            if (target != null) {
                target.link(this, false);
            }
            target = found;
            found.link(this, true);
            deviceInfo = found.info();
            notifyStatus(STATUS_DEVICE_INFO);
        });
        return true;
    }

    /** The target a Bluetooth address stands for; DfuHelper also finds USB targets. */
    protected OtaTarget findTarget(String address) {
        return BluetoothAdapter.checkBluetoothAddress(address) ? OtaTarget.get(address, transport) : null;
    }

    public void disconnect() {
        handler.post(() -> {
            if (images != null) {
                fail(ERROR_TYPE_DFU, ERROR_LINK_LOST);
            }
            if (target != null) {
                dropLink();
            }
        });
    }

    /** The target went out of reach: a running upload fails, the link drops. */
    void linkLost(OtaTarget lost) {
        handler.post(() -> {
            if (target == lost) {
                if (images != null) {
                    fail(ERROR_TYPE_DFU, ERROR_LINK_LOST);
                }
                dropLink();
            }
        });
    }

    private void dropLink() {
        target.link(this, false);
        target = null;
        deviceInfo = null;
        notifyStatus(STATUS_DISCONNECTED);
    }

    /** Info the connected target answered with, or null. */
    public OtaDeviceInfo getOtaDeviceInfo() {
        return deviceInfo;
    }

    public boolean isConnected() {
        return target != null;
    }

    public void setDfuConfig(DfuConfig config) {
        dfuConfig = config;
    }

    public DfuConfig getDfuConfig() {
        return dfuConfig;
    }

    /** Starts an upload with the config given by setDfuConfig. */
    public boolean startOtaProcedure() {
        return startOtaProcedure(dfuConfig);
    }

    public boolean startOtaProcedure(DfuConfig config) {
        return start(config, false);
    }

    /**
     * Uploads the config's file (its images of the config's content-type mask, or the one of
     * its upload index) in the config's work mode. With confirmActivation the upload waits at
     * state 523 for setConnected(true/false). False when not connected or already uploading.
     */
    public boolean start(DfuConfig config, boolean confirmActivation) {
        if (closed || config == null || target == null || isUploading()) {
            return false;
        }
        dfuConfig = config;
        run++;
        this.confirmActivation = confirmActivation;
        workMode = config.getWorkMode();
        ConnectionParameters parameters = config.getConnectionParameters();
        stepMs = parameters == null ? STEP_MS : Math.max(1, parameters.maxInterval * 5 / 4);
        images = new ArrayList<>();
        handler.post(this::begin);
        return true;
    }

    private void begin() {
        if (images == null) {
            return;
        }
        BinInfo binInfo;
        try {
            binInfo = DfuFileLoader.load(new DfuFileRequest.Builder().setContext(context)
                    .setFilePath(dfuConfig.getFilePath()).build());
        } catch (DfuException e) {
            fail(ERROR_TYPE_FILE, e.getErrorNumber());
            return;
        }
        if (binInfo.getStatus() != DfuFileLoader.STATUS_OK) {
            fail(ERROR_TYPE_FILE, binInfo.getStatus());
            return;
        }
        int mask = dfuConfig.getContentTypeMask();
        for (BinInfo.Image image : binInfo.getUploadFiles()) {
            if (mask == -1 || (mask & (1 << image.getImageId())) != 0) {
                images.add(image);
            }
        }
        int index = dfuConfig.getUploadIndex();
        if (index >= 0 && index < images.size()) {
            BinInfo.Image only = images.get(index);
            images.clear();
            images.add(only);
        }
        if (images.isEmpty()) {
            fail(ERROR_TYPE_FILE, ERROR_NO_IMAGE);
            return;
        }
        notifyState(STATE_STARTED);
        int error = target.begin(images, workMode);
        if (error != 0) {
            fail(ERROR_TYPE_DFU, error);
            return;
        }
        imageIndex = 0;
        sent = 0;
        totalSent = 0;
        startTime = SystemClock.uptimeMillis();
        notifyState(target.transport == OtaTarget.TRANSPORT_USB ? STATE_SENDING_FILES : STATE_UPLOADING);
        scheduleStep();
    }

    private void scheduleStep() {
        final int current = run;
        handler.postDelayed(() -> {
            if (current == run) {
                step();
            }
        }, stepMs);
    }

    /** Sends the next chunk; after the last one the images are received (523). */
    private void step() {
        if (images == null || state == STATE_IMAGES_RECEIVED) {
            return;
        }
        BinInfo.Image image = images.get(imageIndex);
        int length = Math.min(chunkSize, image.getSize() - sent);
        int error = target.write(image.payload, sent, length);
        if (error != 0) {
            fail(ERROR_TYPE_DFU, error);
            return;
        }
        sent += length;
        totalSent += length;
        notifyProgress(new DfuProgressInfo(imageIndex, images.size(), sent, image.getSize(), speed()));
        if (sent == image.getSize()) {
            imageIndex++;
            sent = 0;
        }
        if (imageIndex < images.size()) {
            scheduleStep();
            return;
        }
        notifyState(STATE_IMAGES_RECEIVED);
        if (!confirmActivation) {
            handler.postDelayed(() -> activate(true), STEP_MS);
        }
    }

    private int speed() {
        long elapsed = Math.max(1, SystemClock.uptimeMillis() - startTime);
        return (int) (totalSent * 1000L / elapsed);
    }

    /** Activates the received images (true) or drops them (false), then completes (258). */
    protected void activate(boolean activate) {
        if (images == null || state != STATE_IMAGES_RECEIVED) {
            return;
        }
        notifyState(STATE_ACTIVATING);
        handler.postDelayed(() -> {
            if (target == null) {
                return;
            }
            if (activate) {
                target.activate();
            } else {
                target.discard();
            }
            images = null;
            deviceInfo = target.info();
            notifyState(STATE_COMPLETED);
            notifyStatus(STATE_COMPLETED);
            if (workMode != WorkMode.SILENT) {
                dropLink();
            }
        }, STEP_MS);
    }

    /** Stops the running upload (before activation); the target keeps its old images. */
    public void abort() {
        final int aborted = run;
        handler.post(() -> {
            if (aborted == run && images != null && state != STATE_ACTIVATING) {
                fail(ERROR_TYPE_DFU, ERROR_ABORTED);
            }
        });
    }

    private void fail(int type, int code) {
        images = null;
        if (target != null) {
            target.discard();
        }
        state = 0;
        for (DfuCallback callback : callbacks) {
            callback.dispatchError(type, code);
        }
    }

    public boolean isUploading() {
        return images != null;
    }

    public boolean isIdle() {
        return !isUploading();
    }

    /** Stops, drops the link and the callbacks; a closed adapter connects no more. */
    public void close() {
        callbacks.clear();
        closed = true;
        abort();
        disconnect();
    }

    public boolean isClosed() {
        return closed;
    }

    private void notifyState(int newState) {
        state = newState;
        Throughput throughput = new Throughput(speed());
        for (DfuCallback callback : callbacks) {
            callback.dispatchState(newState, throughput);
        }
    }

    private void notifyProgress(DfuProgressInfo info) {
        for (DfuCallback callback : callbacks) {
            callback.dispatchProgress(state, info);
        }
    }

    private void notifyStatus(int status) {
        for (DfuCallback callback : callbacks) {
            callback.dispatchStatus(status);
        }
    }
}
