package lib.face.ui.listener

/**
 * 导航标题点击回调.
 */
interface OnNavigatorClickListener {
    fun onNavigatorClick(index: Int)
}
