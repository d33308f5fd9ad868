/*
 * Stand-in for the vendor OTA SDK's DFU manager (the SDK is not served): knows the adapters made
 * in this process, to stop their uploads (cancel, reset) or close them all (release).
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DfuManager {
    private static final DfuManager INSTANCE = new DfuManager();
    private final List<WeakReference<DfuAdapter>> adapters = new ArrayList<>();

    public static DfuManager getInstance() {
        return INSTANCE;
    }

    synchronized void add(DfuAdapter adapter) {
        adapters.add(new WeakReference<>(adapter));
    }

    private synchronized List<DfuAdapter> live() {
        List<DfuAdapter> live = new ArrayList<>();
        for (WeakReference<DfuAdapter> ref : adapters) {
            if (ref.get() != null && !ref.get().isClosed()) {
                live.add(ref.get());
            }
        }
        return live;
    }

    /** Stops every running upload. */
    public void cancel() {
        for (DfuAdapter adapter : live()) {
            adapter.abort();
        }
    }

    public void reset() {
        cancel();
    }

    /** Closes every adapter. */
    public synchronized void release() {
        for (DfuAdapter adapter : live()) {
            adapter.close();
        }
        adapters.clear();
    }
}
