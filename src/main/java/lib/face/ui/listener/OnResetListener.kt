package lib.face.ui.listener

/**
 * 重置回调.
 */
interface OnResetListener {
    fun onReset()
}
