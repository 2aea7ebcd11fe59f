package app.model

/**
 * 滤镜数据.
 */
data class FilterBean(val bigType: String, val type: String, val des: String, val iconId: Int, val intensity: Double)
