/*
 * Keeps one process-wide list of callbacks, each tied to a LifecycleOwner so that it drops out
 * when that owner is destroyed.
 */
package app.module.common.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Screens register here for the permission-request outcome while they live.
 */
object PermissionHelper {
    interface Callback {
        fun onEmpty()
    }

    val callbacks = Registry()

    class Registry {
        private val callbacks = mutableListOf<Callback>()

        /** Keeps the callback until the owner is destroyed. */
        fun register(owner: LifecycleOwner, callback: Callback) {
            // Each call adds an entry, even for a callback already in the list, and each destroy
            // removes only one matching entry.
            callbacks.add(callback)
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    callbacks.remove(callback)
                }
            })
        }
    }
}
