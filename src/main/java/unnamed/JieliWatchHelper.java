/*
 * Lazily created singleton that owns the app's single WatchDevice. JieliWatchManager reaches the
 * watch through getWatch, and callers register and unregister SDK watch callbacks on it here.
 */
package unnamed;

import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.watch.WatchDevice;

/**
 * The app's one link to the Jieli watch: it holds the connected watch, registers the SDK's watch
 * callbacks on it and restores its watch system.
 */
public class JieliWatchHelper {
    private static JieliWatchHelper instance;
    /**
     * Created with the helper and never replaced, so every caller shares the same device state and
     * callbacks.
     */
    private final WatchDevice watch = new WatchDevice();

    private JieliWatchHelper() {
    }

    /**
     * synchronized so that two threads cannot each create a helper, and with it a second
     * WatchDevice.
     */
    public static synchronized JieliWatchHelper getInstance() {
        if (instance == null) {
            instance = new JieliWatchHelper();
        }
        return instance;
    }

    public WatchDevice getWatch() {
        return watch;
    }

    public void registerOnWatchCallback(OnWatchCallback callback) {
        // Stays registered until unregisterOnWatchCallback is called with the same object.
        watch.registerOnWatchCallback(callback);
    }

    public void unregisterOnWatchCallback(OnWatchCallback callback) {
        watch.unregisterOnWatchCallback(callback);
    }

    public void restoreWatchSystem(OnFatFileProgressListener listener) {
        watch.restoreSystem(listener);
    }
}
