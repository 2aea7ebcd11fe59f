package lib.face.ui.listener

/**
 * 美颜、滤镜参数变化回调.
 */
interface BeautyParamListener {
    fun onBeautyValueChanged(type: String, value: Float)
    fun onFilterChanged(type: String, value: Float)
}
