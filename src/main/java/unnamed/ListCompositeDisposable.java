/*
 * RxJava Disposable container with a lazily made LinkedList guarded by this object's monitor, plus
 * a volatile disposed flag read before locking. add, remove and delete change the list only while
 * it is not disposed. dispose detaches the list once and disposes its items outside the lock, and
 * add afterwards disposes the new item at once.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds disposables until it is itself disposed. After that, anything added is disposed at once.
 */
public final class ListCompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Null until the first add and again after dispose; read and written only under the monitor.
     */
    List<Disposable> disposables;
    /**
     * Only ever goes from false to true, so an unlocked read of true is final and may skip the
     * lock.
     */
    volatile boolean disposed;

    @Override
    public boolean add(Disposable d) {
        // A null item throws NullPointerException before any state changes.
        ObjectHelper.requireNonNull(d, "d is null");
        // The volatile read skips the lock once disposed. The check is repeated under the lock
        // because dispose may win in between.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> set = disposables;
                    if (set == null) {
                        // The list is created lazily, so an empty container allocates nothing.
                        set = new LinkedList<>();
                        disposables = set;
                    }
                    // Duplicates are kept: adding the same item twice stores it twice, delete then
                    // takes out one entry, and dispose disposes it twice.
                    set.add(d);
                    return true;
                }
            }
        }

        // Reached only when already disposed. The item is disposed right away so it cannot outlive
        // the container.
        d.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable d) {
        // Unlike delete, remove also disposes the item it takes out.
        if (delete(d)) {
            // Runs after delete has released the lock, so the item's own dispose never runs under
            // this monitor.
            d.dispose();
            return true;
        }
        return false;
    }

    /**
     * Takes the item out without disposing it. Returns false if the item is absent, was never
     * added, or the container is disposed.
     */
    @Override
    public boolean delete(Disposable d) {
        ObjectHelper.requireNonNull(d, "Disposable item is null");

        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> set = disposables;
            // List.remove drops only the first equal entry; a null list means nothing was ever
            // added.
            if (set != null && set.remove(d)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Disposes every item even when some throw. Failures are collected and thrown after the loop:
     * a single one via wrapOrThrow, several as one CompositeException.
     */
    void disposeAll(List<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        // The list was detached by dispose, so no other method can reach it and it is walked
        // without the lock.
        for (Disposable o : set) {
            try {
                o.dispose();
            } catch (Throwable ex) {
                // Fatal errors such as VirtualMachineError are rethrown at once, and the remaining
                // items are left undisposed.
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                // wrapOrThrow throws an Error as is and returns a RuntimeException as is; anything
                // else is wrapped in a RuntimeException.
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;
        // The list is detached under the lock and disposed outside it, so item callbacks never run
        // while this monitor is held. A second call returns early.
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = disposables;
            disposables = null;
        }

        disposeAll(set);
    }

    @Override
    public boolean isDisposed() {
        // Unlocked volatile read. It can turn true as soon as another thread's dispose sets the
        // flag, before that thread has disposed the items.
        return disposed;
    }

}
