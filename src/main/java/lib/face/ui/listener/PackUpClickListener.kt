package lib.face.ui.listener

/**
 * 面板收起回调. firstTaken 为 true 表示收起是由面板里的录制按钮引起的.
 */
interface PackUpClickListener {
    fun onPackUp(firstTaken: Boolean = false)
}
