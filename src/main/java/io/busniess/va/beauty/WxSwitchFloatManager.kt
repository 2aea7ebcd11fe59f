/*
 * Manages a small left-edge overlay whose text label, with an icon above it, toggles the beauty
 * panel. addView inflates the layout, wires a throttled click handler, sets the label and attaches
 * the window. WxBeautyFloatManager calls addView from show() and sets the listener right after.
 * The label's text and icon follow WxBeautyFloatManager.isShown, so each singleton reads the
 * other's state.
 */
package io.busniess.va.beauty

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import app.lazy.SingletonHolder
import app.util.ClickThrottle
import app.util.LogUtil
import io.busniess.va.R

class WxSwitchFloatManager private constructor(val context: Context) {
    private val TAG = WxSwitchFloatManager::class.java.simpleName

    private var windowManager: WindowManager
    val layoutParams = WindowManager.LayoutParams()

    var view: View? = null

    private var labelView: TextView? = null
    private var showIcon: Drawable? = null
    private var hideIcon: Drawable? = null

    init {
        LogUtil.debug(TAG, "init...")
        windowManager =
            context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        layoutParams.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            // With vertical-centre gravity, y offsets the window 50dp from the centre; at density
            // 3.0 that is 150 px.
            y = dpToPx(50)
            format = PixelFormat.RGBA_8888
            flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            type =
                when {
                    android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O -> WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    else -> WindowManager.LayoutParams.TYPE_PHONE
                }
        }
        showIcon = context.getResources()?.getDrawable(R.mipmap.fui_ic_show_menu, null)
        hideIcon = context.getResources()?.getDrawable(R.mipmap.fui_ic_hide_menu, null)
        // setCompoundDrawables draws with the bounds already set, so each icon gets its minimum
        // size; a missing size falls back to 0.
        showIcon?.setBounds(
            0,
            0,
            showIcon?.getMinimumWidth() ?: 0,
            showIcon?.getMinimumHeight() ?: 0
        )
        hideIcon?.setBounds(
            0,
            0,
            hideIcon?.getMinimumWidth() ?: 0,
            hideIcon?.getMinimumHeight() ?: 0
        )


    }

    /**
     * Read at click time through getListener, so setting it after addView still reaches the tap
     * handler.
     */
    private var listener: MenuClickListener? = null

    companion object :
        SingletonHolder<WxSwitchFloatManager, Context>(::WxSwitchFloatManager) {

    }

    fun setListener(listener: MenuClickListener?) {
        this.listener = listener
    }

    fun getListener(): MenuClickListener? {
        return listener
    }

    interface MenuClickListener {
        fun onMenuClick()
    }


    fun hideView() {
        view?.visibility = View.GONE
    }

    fun removeView() {
        LogUtil.debug(TAG, "remove mView = ${view}; parent = ${view?.parent}")
        // Only an attached view is removed. Clearing the reference makes a later addView inflate
        // afresh.
        if (view != null && view?.parent != null) {
            windowManager?.removeView(view)
            view = null
        }
    }

    fun showView() {
        view?.visibility = View.VISIBLE
    }

    fun addView() {
        LogUtil.debug(TAG, "add mView = ${view}; parent = ${view?.parent}")
        if (view != null && view?.parent != null) {
            return
        }
        // Inflated without a parent; the window's size and position come from the layoutParams
        // passed to addView.
        view = LayoutInflater.from(context).inflate(R.layout.view_wx_switch_float_manager, null)
        labelView = view?.findViewById(R.id.tv_menu_switch)
        labelView?.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Taps that ClickThrottle flags for the 500 interval are dropped before the
                    // label or the listener react.
                    if (ClickThrottle.instance.isDoubleClick(500)) {
                        return
                    }
                    // The label is reversed before the listener toggles the panel, since isShown
                    // still holds the old state. Example: a hidden panel gives false, reversed to
                    // true, so the label already reads hide-menu.
                    updateLabel(true)
                    getListener()?.onMenuClick()
                }
            })
        }

        updateLabel()

        windowManager?.addView(view, layoutParams)

    }

    fun updateLabel(needReverse: Boolean = false) {
        var isShow = WxBeautyFloatManager.get(context).isShown()
        LogUtil.debug(TAG, "isShow = $isShow; needReverse = $needReverse")
        if (needReverse) {
            isShow = !isShow
        }

        labelView?.apply {
            val label = if (isShow) "隐藏菜单" else "显示菜单"
            text = label
            // A shown panel pairs the hide text with hideIcon; a hidden one pairs the show text
            // with showIcon.
            val icon = if (isShow) hideIcon else showIcon
            setCompoundDrawables(null, icon, null, null)
        }
    }

    private fun dpToPx(dp: Int): Int {
        val density = context.getResources().getDisplayMetrics().density
        // Adding 0.5 before truncation rounds to the nearest pixel; 50 dp at density 2.75 gives
        // 137.5 + 0.5 = 138 px.
        return (dp.toFloat() * density + 0.5).toInt()
    }

}
