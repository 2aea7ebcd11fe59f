/*
 * Flags taps that arrive too soon after the last accepted one, using one shared timestamp.
 */
package app.util

object ClickThrottle {

    val instance get() = this

    var lastClickTime: Long = 0

    /**
     * 检测两次操作是否间隔太短
     * @param intervalMs 时间间隔（毫秒）
     * @return true 为过快的点击
     */
    fun isDoubleClick(intervalMs: Int = 800): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - lastClickTime
        // Rejected taps keep lastClickTime, so with 800, taps at 0, 500 and 900 ms give false,
        // true, false.
        if (timeDiff in (1 until intervalMs)) {
            return true
        }
        lastClickTime = currentTime
        return false
    }
}
