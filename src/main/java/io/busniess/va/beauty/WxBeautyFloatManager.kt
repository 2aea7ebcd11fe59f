/*
 * Manages a full-width bottom overlay that holds the beauty control panel, paired with the
 * WxSwitchFloatManager label. show() adds the panel hidden, then adds the switch window and
 * registers menuClickListener, so the panel first appears on a label tap. The shown flag mirrors
 * the panel's visibility, and the switch reads it to pick its label. remove() detaches the panel
 * together with the switch.
 */
package io.busniess.va.beauty

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.lazy.SingletonHolder
import app.util.LogUtil
import com.faceunity.ui.data.OfcFaceBeautySource
import lib.face.ui.listener.PackUpClickListener
import com.faceunity.ui.control.OfcWxSimpleBeautyControlView

class WxBeautyFloatManager private constructor(val context: Context) {
    private val TAG = WxBeautyFloatManager::class.java.simpleName
    private var windowManager: WindowManager
    private val layoutParams = WindowManager.LayoutParams()
    var view: View? = null
    /**
     * Set by show, hide and showView; read by WxSwitchFloatManager.updateLabel.
     */
    var shown: Boolean = false


    companion object :
        SingletonHolder<WxBeautyFloatManager, Context>(::WxBeautyFloatManager) {

    }

    /**
     * Tapping the switch label toggles the panel between shown and hidden; hiding saves the values
     * as a pack-up does.
     */
    private val menuClickListener = object : WxSwitchFloatManager.MenuClickListener {
        override fun onMenuClick() {
            if (isShown()) {
                OfcFaceBeautySource.saveBeautyMap()
                hide()
            } else {
                showView()
            }
        }

    }

    /**
     * A pack-up hides the panel, then refreshes the label, which reads as show-menu because shown
     * is now false.
     */
    private val visibilityListener = object : PackUpClickListener {
        override fun onPackUp(packedUp: Boolean) {
            // Leaving the panel keeps the chosen values for BeautyModel.
            OfcFaceBeautySource.saveBeautyMap()
            hide()
            WxSwitchFloatManager.get(context).updateLabel()
        }

    }


    init {
        LogUtil.debug(TAG, "init...")
        windowManager =
            context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.LEFT or Gravity.BOTTOM
            format = PixelFormat.RGBA_8888
            // The overlay never takes key focus, and touches outside its bounds go to the windows
            // beneath.
            flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            type =
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    else -> WindowManager.LayoutParams.TYPE_PHONE
                }
        }


    }


    fun show() {
        LogUtil.debug(TAG, "add mView = ${view}; parent = ${view?.parent}")

        // An already attached panel makes this a no-op, so a repeated call adds no second window.
        if (view != null && view?.parent != null) {
            return
        }
        val panel = OfcWxSimpleBeautyControlView(context)
        panel.mPackUpClickListener = visibilityListener
        view = panel

        windowManager.addView(panel, layoutParams)
        shown = true

        // The panel stays attached but GONE, with shown back to false, until the label is tapped.
        hide()

        // The switch is added after hide(), so its first label reads from shown == false.
        WxSwitchFloatManager.get(context).addView()
        WxSwitchFloatManager.get(context).setListener(menuClickListener)

    }

    fun isShown(): Boolean {
        return shown
    }

    fun hide() {
        view?.apply {
            visibility = View.GONE
            shown = false
        }

    }

    fun remove() {
        LogUtil.debug(TAG, "remove mView = ${view}; parent = ${view?.parent}")
        // Only an attached panel is removed, and the switch window goes with it; otherwise neither
        // is touched.
        if (view != null && view?.parent != null) {
            windowManager.removeView(view)
            view = null
            shown = false
            WxSwitchFloatManager.get(context).removeView()
        }
    }

    fun showView() {
        view?.visibility = View.VISIBLE
        shown = true
    }

}
