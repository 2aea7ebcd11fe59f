package lib.face.ui.navigator

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.faceunity.ui.R
import lib.face.ui.listener.OnNavigatorClickListener
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

/**
 * 文字标题导航：点击标题回调其下标，选中的标题高亮.
 */
class TitleNavigatorAdapter : CommonNavigatorAdapter() {
    var mTitles: MutableList<String> = mutableListOf()
    var indexCallback: OnNavigatorClickListener? = null

    override fun getCount(): Int = mTitles.size

    override fun getTitleView(context: Context, index: Int): View {
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        return TextView(context).apply {
            text = mTitles[index]
            gravity = Gravity.CENTER
            setPadding(padding, 0, padding, 0)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(
                ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                    intArrayOf(ContextCompat.getColor(context, R.color.text_33), ContextCompat.getColor(context, R.color.text_99))
                )
            )
            setOnClickListener { indexCallback?.onNavigatorClick(index) }
        }
    }
}
