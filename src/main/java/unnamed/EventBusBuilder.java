/*
 * Holds EventBus configuration with preset defaults and chooses platform-dependent parts on
 * demand. The flags and the executor start with fixed values. A logger or main-thread support that
 * has been set is used as is. Otherwise the code probes for Android logging and a main Looper, and
 * falls back to System.out logging and to no main-thread support.
 */
package unnamed;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBusBuilder {

    /**
     * A single cached thread pool, shared by every builder that does not set its own executor.
     */
    private final static ExecutorService DEFAULT_EXECUTOR_SERVICE = Executors.newCachedThreadPool();

    /** Default: true */
    boolean logSubscriberExceptions = true;

    /** Default: true */
    boolean logNoSubscriberMessages = true;

    /** Default: true */
    boolean sendSubscriberExceptionEvent = true;

    /** Default: true */
    boolean sendNoSubscriberEvent = true;

    /**
     * Default: false
     */
    boolean throwSubscriberException;

    /** Default: true */
    boolean eventInheritance = true;

    /**
     * Default: false
     */
    boolean ignoreGeneratedIndex;

    /**
     * Default: false
     */
    boolean strictMethodVerification;

    ExecutorService executorService = DEFAULT_EXECUTOR_SERVICE;

    List<SubscriberInfoIndex> subscriberInfoIndexes;

    Logger logger;

    MainThreadSupport mainThreadSupport;

    EventBusBuilder() {
    }

    /**
     * The catch turns any RuntimeException from Looper.getMainLooper, as when no Android runtime
     * backs the call, into null, so callers only test for null.
     */
    Object getAndroidMainLooperOrNull() {
        try {
            return Looper.getMainLooper();
        } catch (RuntimeException e) {
            return null;
        }
    }

    Logger getLogger() {
        if (logger != null) {
            return logger;
        } else {
            // When no logger is set, a new one is built on every call; the Android logger, tagged
            // "EventBus", needs both checks to pass.
            return Logger.AndroidLogger.isAndroidLogAvailable() && getAndroidMainLooperOrNull() != null ? new Logger.AndroidLogger(
                    "EventBus") : new Logger.SystemOutLogger();
        }
    }

    MainThreadSupport getMainThreadSupport() {
        if (mainThreadSupport != null) {
            return mainThreadSupport;
        } else {
            // Returns null unless AndroidLogger.isAndroidLogAvailable() is true and a main looper exists.
            if (Logger.AndroidLogger.isAndroidLogAvailable()) {
                Object looper = getAndroidMainLooperOrNull();
                if (looper != null) {
                    return new MainThreadSupport.AndroidHandlerMainThreadSupport((Looper) looper);
                }
            }
            return null;
        }
    }
}
