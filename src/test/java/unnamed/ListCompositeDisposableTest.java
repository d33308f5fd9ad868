/*
 * Checks how ListCompositeDisposable treats its members. remove disposes what it takes out, delete
 * only detaches it, dispose reaches what is still held, and anything added after dispose is turned
 * away.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;

public class ListCompositeDisposableTest {

    @Test
    public void disposesWhatItHoldsAndWhatComesLater() {
        ListCompositeDisposable container = new ListCompositeDisposable();
        Disposable kept = Disposables.empty();
        Disposable removed = Disposables.empty();
        Disposable deleted = Disposables.empty();
        assertTrue(container.add(kept));
        assertTrue(container.add(removed));
        assertTrue(container.add(deleted));

        // remove both takes the item out and disposes it.
        assertTrue(container.remove(removed));
        assertTrue(removed.isDisposed());
        // delete only detaches, so the item stays live and dispose later does not reach it.
        assertTrue(container.delete(deleted));
        assertFalse(deleted.isDisposed());

        container.dispose();
        assertTrue(container.isDisposed());
        assertTrue(kept.isDisposed());
        assertFalse(deleted.isDisposed());

        // After dispose the container refuses new items and disposes them straight away.
        Disposable late = Disposables.empty();
        assertFalse(container.add(late));
        assertTrue(late.isDisposed());
    }
}
