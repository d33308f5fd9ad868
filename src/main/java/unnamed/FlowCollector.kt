package unnamed

fun interface FlowCollector<in T> {
    /**
     * Suspends while the value is taken in.
     */
    suspend fun emit(value: T)
}
