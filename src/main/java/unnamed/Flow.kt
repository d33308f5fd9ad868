/*
 * Defines a minimal flow contract: one suspending collect call that takes a collector of T.
 */
package unnamed

interface Flow<out T> {
    suspend fun collect(collector: FlowCollector<T>)
}
