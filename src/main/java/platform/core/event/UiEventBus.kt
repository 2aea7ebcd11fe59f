package platform.core.event

import org.jdeferred.android.AndroidDeferredManager

/**
 * Runs work in the background and its done-callbacks on the UI thread.
 */
class UiEventBus : AndroidDeferredManager()
