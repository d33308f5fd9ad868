/*
 * Declares a resource contract with a suspending acquire and a non-suspending release.
 */
package unnamed

interface Releasable {
    suspend fun acquire()
    fun release()
}
