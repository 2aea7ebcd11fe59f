/*
 * Receives player events; only onProgress must be implemented, while start and stop default to
 * no-ops.
 */
package player.callback

interface PlayerCallback {
    fun onStart() {}
    fun onProgress(position: Long, duration: Long)
    fun onStop() {}
}
