/*
 * A horizontal mode picker: this FrameLayout inflates a RadioGroup, lets the finger drag it
 * sideways and snaps the item nearest the screen's center into the middle. After the first layout
 * it records each child's id, width and screen position in beanList, tells the listener the
 * starting id and centers that item without animation. Both touch handlers share downX and lastX
 * and apply each move with scrollBy. When a drag of 10 px or more is released,
 * calculateNearestItem picks the child closest to the center, reports it and starts a Scroller
 * animation that computeScroll steps through; touches are ignored while isScrolling is true.
 */
package com.faceunity.ui.control

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Scroller
import app.core.AppHelper
import app.util.LogUtil
import com.faceunity.ui.R

class SlideSelectedRadioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    private val tag = SlideSelectedRadioView::class.java.simpleName
    companion object {
        /**
         * Length in milliseconds of the snap animation passed to Scroller.startScroll.
         */
        const val scrollDuration = 200
    }

    /**
     * Given the chosen id after the first layout and after each drag that ends in a snap; when
     * null, no one is notified.
     */
    var mNearBySelectedListener: NearBySelectedListener? = null

    private lateinit var scroller: Scroller

    init {
        LayoutInflater.from(context).inflate(R.layout.fui_view_slide_selected_radio, this, true)
        // The interpolator eases the snap in and out; computeScroll reads the animated positions
        // from this Scroller.
        scroller = Scroller(context, AccelerateDecelerateInterpolator())
        registerGlobalLayoutListener()
    }

    /**
     * Filled once, in the first layout pass, while scrollX is still 0; moveSelectedToCenter looks
     * up positions only here, so it moves nothing before that pass.
     */
    private val beanList = arrayListOf<NearestBean>()
    private var wxVideoWidth = 0
    private var videoWidth = 0
    private var takePhotoWidth = 0

    // Once laid out, record the item positions and center the first item without animation.
    private fun registerGlobalLayoutListener() {
        viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed at once so positions are captured only from the first layout; later
                    // passes would add duplicate entries taken at a scrolled offset.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    wxVideoWidth = findViewById<RadioButton>(R.id.rb_wx_video)?.measuredWidth ?: 0
                    videoWidth = findViewById<RadioButton>(R.id.rb_video)?.measuredWidth ?: 0
                    takePhotoWidth = findViewById<RadioButton>(R.id.rb_take_photo)?.measuredWidth
                        ?: 0
                    videoWidth = findViewById<RadioButton>(R.id.rb_vip)?.measuredWidth ?: 0
                    collectChildPositions()
                    // A mode checked before the first layout (the screen's jump type) stays; else WeChat video.
                    val initialId = findViewById<RadioGroup>(R.id.rg_menu)?.checkedRadioButtonId?.takeIf { it != -1 } ?: R.id.rb_wx_video
                    mNearBySelectedListener?.onItemSelected(initialId)
                    moveSelectedToCenter(initialId, true)
                }
            })
    }

    /**
     * Stores screen coordinates rather than coordinates relative to this view, so
     * moveSelectedToCenter can compare them with half the screen width.
     */
    private fun collectChildPositions() {
        val rgMenu = findViewById<RadioGroup>(R.id.rg_menu)
        rgMenu?.let {
            val childCount = it.childCount
            (0 until childCount).forEach { index ->
                val location = IntArray(2)
                val child = it.getChildAt(index)
                child?.let { that ->
                    that.getLocationOnScreen(location)
                    beanList.add(
                        NearestBean(
                            that.id,
                            that.measuredWidth,
                            location[0],
                            location[1],
                            0
                        )
                    )
                }
            }
        }
    }


    /**
     * A single mutable holder, reset and refilled on each calculateNearestItem run.
     */
    private var nearestBean = NearestBean(-1, 0, 0, 0, 0)
    /**
     * True while the snap animation runs; both touch handlers return false then, so a drag cannot
     * fight the Scroller.
     */
    private var isScrolling = false
    override fun computeScroll() {
        LogUtil.debug(tag, "computeScroll >>> ${scroller.currX} >>> ${scroller.currY}")
        // computeScrollOffset returns false once the animation time has passed, which clears the
        // flag and ends the postInvalidate loop.
        if (scroller.computeScrollOffset()) {
            isScrolling = true
            scrollTo(scroller.currX, scroller.currY)
            postInvalidate()
        } else {
            isScrolling = false
        }
    }

    private var downX: Float = 0f
    private var lastX: Float = 0f
    /**
     * Moves are also applied here because a radio button may consume the gesture, and the parent
     * then sees the events only through interception.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return false
        if (isScrolling) return false
        LogUtil.debug(tag, "onInterceptTouchEvent")
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                LogUtil.debug(tag, "onInterceptTouchEvent ACTION_DOWN")
                // rawX is relative to the screen, so the deltas stay correct while this view's
                // content scrolls under the finger.
                downX = ev.rawX
                lastX = ev.rawX
            }
            MotionEvent.ACTION_MOVE -> {
                LogUtil.debug(
                    tag,
                    "onInterceptTouchEvent ACTION_MOVE scrollX = ${ev.rawX - downX}"
                )
                val deltaX = ev.rawX - lastX
                LogUtil.debug(
                    tag,
                    "onInterceptTouchEvent ACTION_MOVE event.rawX = ${ev.rawX}; mLastX = $lastX; deltaX = $deltaX"
                )
                // Negated so the content follows the finger: dragging right by 30 px gives deltaX
                // 30 and scrollBy(-30).
                scrollBy(-deltaX.toInt(), 0)
                lastX = ev.rawX
            }
            MotionEvent.ACTION_UP -> {
                val x = ev.rawX.toInt() - downX
                LogUtil.debug(
                    tag,
                    "onInterceptTouchEvent ACTION_UP x = $x"
                )
                // A release less than 10 px from the down point counts as a tap, and returning
                // false lets the radio button get the click; a longer drag returns true, which
                // takes over the stream, after the snap has started.
                val isTap = Math.abs(x) < 10
                if (!isTap) {
                    calculateNearestItem()
                }
                return !isTap
            }
            else -> {
                //nothing to do.
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        LogUtil.debug(tag, "onTouchEvent")
        if (event == null) return false
        if (isScrolling) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                LogUtil.debug(tag, "onTouchEvent ACTION_DOWN")
            }
            MotionEvent.ACTION_MOVE -> {
                LogUtil.debug(
                    tag,
                    "onTouchEvent ACTION_MOVE mScrollX = ${event.rawX - downX}"
                )
                val deltaX = event.rawX - lastX
                LogUtil.debug(
                    tag,
                    "onTouchEvent ACTION_MOVE event.rawX = ${event.rawX}; mLastX = $lastX; deltaX = $deltaX"
                )
                scrollBy(-deltaX.toInt(), 0)
                lastX = event.rawX
            }
            MotionEvent.ACTION_UP -> {
                val x = event.rawX.toInt() - downX
                LogUtil.debug(
                    tag,
                    "onTouchEvent ACTION_UP x = $x"
                )
                // Uses the same 10 px threshold as the intercept path, so a gesture is judged the
                // same way whichever method handles it.
                val isOnClick = Math.abs(x) < 10
                if (!isOnClick) {
                    calculateNearestItem()
                }
                return !isOnClick
            }
            else -> {
                //nothing to do.
            }
        }
        return super.onTouchEvent(event)
    }

    private fun resetNearestBean() {
        nearestBean.id = -1
        nearestBean.width = 0
        nearestBean.screenX = 0
        nearestBean.screenY = 0
        nearestBean.space = 0
    }

    /**
     * Measures live screen positions after the drag, taking the distance from each child's center
     * to the screen's center.
     */
    private fun calculateNearestItem() {
        val rgMenu = findViewById<RadioGroup>(R.id.rg_menu)
        rgMenu?.let {
            resetNearestBean()
            val childCount = it.childCount
            (0 until childCount).forEach { index ->
                val location = IntArray(2)
                val child = it.getChildAt(index)
                child?.let { that ->
                    that.getLocationOnScreen(location)
                    LogUtil.debug(
                        tag,
                        "calculateNearestItem screenX = ${location[0]}; screenY = ${location[1]}"
                    )
                    // Example: on a 1080 px screen, a child at x 600 with width 120 has its center
                    // at 660, so space is |540 - 660| = 120.
                    val space = Math.abs(
                        AppHelper.screenWidth / 2 - (location[0] + that.measuredWidth / 2)
                    )
                    LogUtil.debug(tag, "calculateNearestItem space = $space")

                    // After the reset, id is -1, so the first child always becomes the starting
                    // candidate.
                    if (nearestBean.id == -1 || space < nearestBean.space) {
                        updateNearestBean(that, location, space)
                    }
                }
            }
            LogUtil.debug(tag, "calculateNearestItem mNearestBean = $nearestBean")
            mNearBySelectedListener?.onItemSelected(nearestBean.id)
        }
        moveSelectedToCenter(nearestBean.id)
    }

    fun moveSelectedToCenter(id: Int, immediate: Boolean = false) {
        beanList.forEach {
            if (id == it.id) {
                // Uses positions recorded at scroll 0, so the result is an absolute scrollX: the
                // same child gives 600 + 60 - 540 = 120, which puts its center in the middle.
                val space = it.screenX + it.width / 2 - AppHelper.screenWidth / 2
                LogUtil.debug(tag, "moveSelectedToCenter scrollto = $it; space = $space")
                if (immediate) {
                    scrollTo(space, 0)
                } else {
                    isScrolling = true
                    // startScroll takes a distance, so the current scrollX is subtracted; the flag
                    // is set here so touches are refused from the first frame.
                    scroller.startScroll(scrollX, 0, space - scrollX, 0, scrollDuration)
                    invalidate()
                }
                // Stops at the first match; an id that is not in beanList leaves the scroll
                // unchanged.
                return
            }
        }

    }

    private fun updateNearestBean(view: View, location: IntArray, space: Int) {
        nearestBean.id = view.id
        nearestBean.width = view.measuredWidth
        nearestBean.screenX = location[0]
        nearestBean.screenY = location[1]
        nearestBean.space = space
    }

    /**
     * Serves both as a beanList entry, where space stays 0, and as the nearestBean candidate,
     * where space is the distance from the screen's center.
     */
    data class NearestBean(
        var id: Int,
        var width: Int,
        var screenX: Int,
        var screenY: Int,
        var space: Int = 0
    )

    /**
     * Receives the view id of the item that is about to be centered.
     */
    interface NearBySelectedListener {
        fun onItemSelected(id: Int)
    }
}
