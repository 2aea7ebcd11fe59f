/*
 * Turns a millisecond duration into a two-digit mm:ss string.
 */
package app.util

import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * 时间格式化工具类
 */
object TimeFormatter {

    val instance get() = this

    /**
     * 格式化时间戳为 分钟:秒 格式
     * @param timestampMillis 毫秒时间戳
     * @return 格式化后的字符串 (mm:ss)
     */
    fun formatMinutesSeconds(timestampMillis: Long): String {
        // GMT keeps time-zone offsets out, and minutes wrap each hour: 3,725,000 ms (1 h 2 min 5
        // s) gives 02:05.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0:00"))
        calendar.time = Date(timestampMillis)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)
        val twoDigits = DecimalFormat("00")
        return "${twoDigits.format(minute)}:${twoDigits.format(second)}"
    }
}
