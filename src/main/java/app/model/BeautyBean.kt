package app.model

/**
 * 美肤/美型条目数据.
 */
data class BeautyBean(
    val typeName: String, val type: String, val des: String,
    val selectedIconId: Int, val normalIconId: Int, val normalWhiteIconId: Int
)
