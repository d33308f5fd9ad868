/*
 * Wraps a sequence so it can be iterated only once: the first iterator call atomically takes the
 * sequence, and every later call throws.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

class OnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val ref = AtomicReference<Sequence<T>?>(sequence)
    override fun iterator(): Iterator<T> {
        return ref.getAndSet(null)?.iterator() ?: error("This sequence can be consumed only once.")
    }
}
