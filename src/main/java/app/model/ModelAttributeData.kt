package app.model

/**
 * 模型参数属性: 默认值, 标准值, 最小值, 最大值.
 */
data class ModelAttributeData(val defaultValue: Double, val standard: Double, val min: Double, val max: Double) {
    /** 最大取值范围. */
    fun maxRange(): Double = max
}
