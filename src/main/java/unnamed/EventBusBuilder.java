package unnamed;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBusBuilder {

    /**
     * Shared by every builder as the default executor; a cached pool adds threads on demand.
     */
    private final static ExecutorService m = Executors.newCachedThreadPool();

    /** Default: true */
    boolean logSubscriberExceptions = true;

    /** Default: true */
    boolean logNoSubscriberMessages = true;

    /** Default: true */
    boolean sendSubscriberExceptionEvent = true;

    /** Default: true */
    boolean sendNoSubscriberEvent = true;

    boolean throwSubscriberException;

    /** Default: true */
    boolean eventInheritance = true;

    boolean ignoreGeneratedIndex;

    boolean strictMethodVerification;

    ExecutorService executorService = m;

    List<SubscriberInfoIndex> subscriberInfoIndexes;

    Logger logger;

    MainThreadSupport mainThreadSupport;

    EventBusBuilder() {
    }

    Object a() {
        // Returns null instead of throwing when Looper is unavailable, as when running off-device
        // against stub Android classes.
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
            // An explicit logger wins. Otherwise a new fallback logger is created on each call.
            return Logger.AndroidLogger.c() && a() != null ? new Logger.AndroidLogger(
                    "EventBus") : new Logger.SystemOutLogger();
        }
    }

    MainThreadSupport getMainThreadSupport() {
        if (mainThreadSupport != null) {
            return mainThreadSupport;
        } else {
            // Returns null unless AndroidLogger.c() is true and a main looper exists.
            if (Logger.AndroidLogger.c()) {
                Object looper = a();
                if (looper != null) {
                    return new MainThreadSupport.a((Looper) looper);
                }
            }
            return null;
        }
    }
}
