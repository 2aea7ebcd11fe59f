package g.g.c.g

/**
 * 美肤/美型条目数据.
 */
data class p_2(
    val typeName: String, val type: String, val des: String,
    val selectedIconId: Int, val normalIconId: Int, val normalWhiteIconId: Int
)
