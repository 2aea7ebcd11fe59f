package lib.face.ui.listener

/**
 * 美颜效果开关回调（对比按钮按下为 false，松开为 true）.
 */
interface SwitchBeautyEnableListener {
    fun onSwitchBeautyEnable(enable: Boolean)
}
