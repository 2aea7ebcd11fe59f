/*
 * Shared UI helpers: one UiEventBus instance, an interruptible sleep and a dp to px conversion.
 */
package app.virtual.mvp.widget

import android.content.Context
import platform.core.event.UiEventBus

object UiUtils {
    @JvmStatic
    val eventBus: UiEventBus = UiEventBus()

    /** Thread.sleep that ends early, without an exception, when the thread is interrupted. */
    @JvmStatic
    fun sleepQuietly(ms: Long) {
        try {
            Thread.sleep(ms)
        } catch (e: InterruptedException) {
        }
    }

    @JvmStatic
    fun dipToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
