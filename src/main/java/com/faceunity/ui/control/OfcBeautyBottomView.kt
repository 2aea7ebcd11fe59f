/*
 * A camera bottom bar that lets the user pick among WeChat video, photo, video and VIP modes,
 * through a radio group or a slide selector, and forwards button taps to an ActionListener.
 * Tapping a radio and sliding the selector both end in onCheckedChanged, which swaps the shutter
 * image and the record button, restyles the labels and, unless the change came from a slide,
 * recentres the slide selector. The flags wxVideoSelected and slideSelecting are set there and
 * read later by the shutter click listener and the recentring check. setCurrentType sets the
 * starting mode, and holding the compare button switches beauty off until release.
 */
package com.faceunity.ui.control

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import app.core.AppHelper
import app.callback.ActionListener
import app.util.ClickThrottle
import app.util.LogUtil
import app.util.TimeFormatter
import com.faceunity.ui.R
import com.faceunity.ui.widget.TouchStateImageView
import com.faceunity.ui.widget.VideoRecordBtn
import lib.face.ui.listener.SwitchBeautyEnableListener
import kotlinx.android.synthetic.main.fui_view_ofc_beauty_bottom.view.*
import kotlinx.android.synthetic.main.fui_view_slide_selected_radio.view.*

//相机底部view
class OfcBeautyBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), RadioGroup.OnCheckedChangeListener {
    private val tag: String = OfcBeautyBottomView::class.java.simpleName
    // Every click handler reads this field at click time, so it can be set after construction;
    // while it is null, taps are dropped.
    @JvmField
    var actionListener: ActionListener? = null
    // Read on each compare touch through the host reference, so replacing it takes effect on the
    // next press.
    var mSwitchBeautyEnableListener: SwitchBeautyEnableListener? = null
    companion object {
        /**
         * setCurrentType and updateForCurrentType match only these two strings; any other value
         * changes no buttons.
         */
        const val jumpTypePhoto = "jump_type_photo"
        const val jumpTypeVideo = "jump_type_video"
    }

    // Starts as photo and is read only by updateForCurrentType.
    private var currentType: String  = jumpTypePhoto

    /**
     * 用来存放滑动选中状态
     */
    private var slideSelecting: Boolean = false

    /**
     * 用来存放微信视频选中状态，供拍照按钮点击回调使用
     */
    private var wxVideoSelected: Boolean = false

    // Lazy, so resources are loaded on first restyle; one instance of each is shared by all the
    // radio buttons, and updateCompoundDrawables sets its bounds before use.
    private val mDrawableBottom: Drawable by lazy { resources.getDrawable(R.mipmap.fui_ic_point, null) }
    private val mDrawablePlaceholder: Drawable by lazy { resources.getDrawable(R.drawable.bg_oval_transparent_5, null) }
    // Bound to the main looper, so the delayed onVipClick runs on the UI thread.
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }
    // RadioGroup reports -1 when the check is cleared; returning here leaves the panels and label
    // styles as they were.
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (checkedId == -1) {
            return
        }

        when (checkedId) {
            R.id.rb_wx_video -> {
                // The take-photo click reads this flag and calls onApplyToWeChat instead of
                // onTakePhoto while WeChat video is selected.
                wxVideoSelected = true
                LogUtil.debug(tag, "onCheckedChanged 微信视频")
                iv_take_photo?.apply {
                    setImageResource(R.mipmap.fui_ic_wx_beauty)
                    visibility = View.VISIBLE
                }

                /**
                 * 隐藏 vr_btn*/
                vr_btn?.visibility = View.GONE

                // Only WeChat video sends true; the photo and video modes both send false.
                actionListener?.onEnabledChanged(true)

                // The menu codes are 1 for WeChat video, 3 for photo and 2 for video; VIP sends no
                // code.
                mBottomMenuCheckListener?.onMenuChecked(1)
            }
            R.id.rb_take_photo -> {
                LogUtil.debug(tag, "onCheckedChanged 拍照")
                wxVideoSelected = false
                /**
                 *自己绘制的 iv_take_photo  必须是photo*/
                iv_take_photo?.apply {
                    setImageResource(R.mipmap.fui_ic_take_photo)
                    visibility = View.VISIBLE
                }

                /**
                 *自己绘制的 vr_btn*/
                vr_btn?.visibility = View.GONE

                actionListener?.onEnabledChanged(false)

                mBottomMenuCheckListener?.onMenuChecked(3)
            }
            R.id.rb_video -> {
                LogUtil.debug(tag, "onCheckedChanged 视频")
                wxVideoSelected = false
                /**
                 *自己绘制的 iv_take_photo  必须看不见  使用 View.INVISIBLE 来实现占位*/
                iv_take_photo?.visibility = View.INVISIBLE

                /**
                 *自己绘制的 vr_btn*/
                vr_btn?.visibility = View.VISIBLE

                actionListener?.onEnabledChanged(false)

                mBottomMenuCheckListener?.onMenuChecked(2)

            }
            // VIP changes no panel, and the three style helpers below have no VIP branch for text
            // size, colour or drawable, so the labels keep the previous mode's look.
            R.id.rb_vip -> {
                LogUtil.debug(tag, "onCheckedChanged VIP")
                //无需业务
            }
            else -> {
            }
        }

        updateTextSizes(checkedId)
        updateTextColors(checkedId)
        updateCompoundDrawables(checkedId)

        // During a slide the selector already sits on the item, so recentring is skipped; VIP is
        // never recentred.
        if (!slideSelecting && checkedId != R.id.rb_vip) {
            view_slide_selected?.moveSelectedToCenter(checkedId)
        }
    }

    //滑动选中时同步勾选对应的按钮
    private val slideListener = object : SlideSelectedRadioView.NearBySelectedListener {
        // Setting isChecked below runs onCheckedChanged synchronously through the RadioGroup, so
        // the flag is true for that call. Example: a slide onto video checks rb_video,
        // onCheckedChanged sees slideSelecting true and skips moveSelectedToCenter, then the flag
        // is cleared at the end.
        override fun onItemSelected(checkedId: Int) {
            slideSelecting = true
            when (checkedId) {
                R.id.rb_wx_video -> {
                    rb_wx_video?.isChecked = true
                }
                R.id.rb_take_photo -> {
                    rb_take_photo?.isChecked = true
                }
                R.id.rb_video -> {
                    rb_video?.isChecked = true
                }
                R.id.rb_vip -> {
                    rb_vip?.isChecked = true
                    // After a slide onto VIP, onVipClick fires 400 ms later on the main thread. A tap
                    // on rb_vip fires it at once through its click listener.
                    mHandler.postDelayed({
                        actionListener?.onVipClick()
                    }, 400)
                }
                else -> {
                }
            }
            slideSelecting = false
        }
    }

    init {
        // Inflating into this view must come first, because bindClickListeners and the synthetic
        // view lookups below need the child views to exist.
        LayoutInflater.from(context).inflate(R.layout.fui_view_ofc_beauty_bottom, this, true)
        bindClickListeners()
        // Tapping or sliding a mode reaches onCheckedChanged.
        view_slide_selected.mNearBySelectedListener = slideListener
        rg_menu.setOnCheckedChangeListener(this)
    }

    /**
     * 设置当前页面类型
     */
    fun setCurrentType(type: String) {
        // Checking a radio that is already checked fires no change listener, so the shutter and
        // record buttons are set here directly as well.
        this.currentType = type
        updateForCurrentType()
        // The matching mode is checked too, so the panels follow it.
        when (type) {
            jumpTypePhoto -> rb_take_photo?.isChecked = true
            jumpTypeVideo -> rb_video?.isChecked = true
        }
    }
    // The same millis value drives both the time label and the record button's progress.
    fun setRecordTime(millis: Long) {
        tv_record_time?.text = TimeFormatter.formatMinutesSeconds(millis)
        vr_btn?.setRecordMillis(millis)
    }

    fun setVideoRecordListener(listener: VideoRecordBtn.VideoRecordListener) {
        vr_btn?.setVideoRecordListener(listener)
    }
    // Sets only the shutter and record button visibility; it leaves wxVideoSelected and the label
    // styles alone.
    private fun updateForCurrentType() {
        when (currentType) {
            jumpTypePhoto -> {
                iv_take_photo?.apply {
                    setImageResource(R.mipmap.fui_ic_take_photo)
                    visibility = View.VISIBLE
                }

                vr_btn?.visibility = View.GONE
            }
            jumpTypeVideo -> {
                /**
                 *自己绘制的 iv_take_photo  必须看不见  使用 View.INVISIBLE 来实现占位*/
                iv_take_photo?.visibility = View.INVISIBLE

                /**
                 *自己绘制的 vr_btn*/
                vr_btn?.visibility = View.VISIBLE
            }
        }
    }

    private fun bindClickListeners() {
        iv_take_photo?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener is read before the throttle, so with no listener the throttle is
                // never consulted.
                val listener = actionListener ?: return
                if (ClickThrottle.isDoubleClick()) {
                    return
                }
                // wxVideoSelected is true only while the WeChat video mode is the last checked
                // one, so one button serves both actions.
                if (wxVideoSelected) {
                    //微信拍照
                    listener.onApplyToWeChat()
                } else {
                    listener.onTakePhoto()
                }
            }
        })

        tv_permission?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickThrottle.isDoubleClick()) {
                    return
                }
                actionListener?.onPermissionClick()
            }
        })
        tv_tutorials?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickThrottle.isDoubleClick()) {
                    return
                }
                actionListener?.onTutorialClick()
            }
        })
        tv_beauty?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickThrottle.isDoubleClick()) {
                    return
                }
                actionListener?.onBeautyClick()
            }
        })
        tv_filter?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickThrottle.isDoubleClick()) {
                    return
                }
                actionListener?.onFilterClick()
            }
        })
        rb_vip?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickThrottle.isDoubleClick()) {
                    return
                }
                actionListener?.onVipClick()
            }
        })

        // The host reference lets the touch listener read mSwitchBeautyEnableListener at touch
        // time instead of capturing it here.
        tsi_compare?.let {
            it.setOnTouchStateListener(CompareTouchListener(it, this))
        }

    }

    /**
     * 设置compare按钮可见性
     */
    fun setCompareVisible(visible: Boolean){
        tsi_compare?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Dims the compare button and turns beauty off while it is pressed, then restores both on
    // release or cancel.
    private class CompareTouchListener(private val view: TouchStateImageView, private val host: OfcBeautyBottomView) : TouchStateImageView.TouchStateListener {

        override fun onTouch(v: View?, event: MotionEvent?) :Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN->{
                    view.alpha = 0.7f
                    host.mSwitchBeautyEnableListener?.onSwitchBeautyEnable(false)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.alpha = 1f
                    host.mSwitchBeautyEnableListener?.onSwitchBeautyEnable(true)
                }
                else -> {
                }
            }
            // Returning true for every event keeps the gesture here, so the UP or CANCEL that
            // follows a DOWN is also delivered and beauty is switched back on.
            return true
        }

    }

    // group_hide goes INVISIBLE rather than GONE, so it keeps its space and the layout does not
    // shift while recording.
    fun setRecordingUiVisible(recording: Boolean) {
        tv_record_time?.visibility = if (recording) View.VISIBLE else View.GONE
        group_hide?.visibility = if (recording) View.INVISIBLE else View.VISIBLE
        vr_btn?.setRecording(recording)
    }

    // The checked label gets 14 and the others 13; rb_vip is always set to 13 because it has no
    // branch of its own.
    private fun updateTextSizes(checkedId: Int) {
        when (checkedId) {
            R.id.rb_wx_video -> {
                rb_wx_video?.textSize = 14f
                rb_take_photo?.textSize = 13f
                rb_video?.textSize = 13f
                rb_vip?.textSize = 13f
            }
            R.id.rb_take_photo -> {
                rb_wx_video?.textSize = 13f
                rb_take_photo?.textSize = 14f
                rb_video?.textSize = 13f
                rb_vip?.textSize = 13f
            }
            R.id.rb_video -> {
                rb_wx_video?.textSize = 13f
                rb_take_photo?.textSize = 13f
                rb_video?.textSize = 14f
                rb_vip?.textSize = 13f
            }
        }
    }

    // Colours are set only for the three capture modes; rb_vip's colour is never changed here.
    private fun updateTextColors(checkedId: Int) {
        when (checkedId) {
            R.id.rb_wx_video -> {
                rb_wx_video?.setTextColor(AppHelper.color(R.color.text_33))
                rb_take_photo?.setTextColor(AppHelper.color(R.color.text_99))
                rb_video?.setTextColor(AppHelper.color(R.color.text_99))
            }
            R.id.rb_take_photo -> {
                rb_wx_video?.setTextColor(AppHelper.color(R.color.text_99))
                rb_take_photo?.setTextColor(AppHelper.color(R.color.text_33))
                rb_video?.setTextColor(AppHelper.color(R.color.text_99))
            }
            R.id.rb_video -> {
                rb_wx_video?.setTextColor(AppHelper.color(R.color.text_99))
                rb_take_photo?.setTextColor(AppHelper.color(R.color.text_99))
                rb_video?.setTextColor(AppHelper.color(R.color.text_33))
            }
        }
    }

    // setCompoundDrawables uses each drawable's current bounds, so both are sized to their minimum
    // dimensions first; the transparent placeholder keeps unselected labels as tall as the one
    // showing the dot.
    private fun updateCompoundDrawables(checkedId: Int) {
        mDrawableBottom.setBounds(0, 0, mDrawableBottom.minimumWidth, mDrawableBottom.minimumHeight)
        mDrawablePlaceholder.setBounds(0, 0, mDrawablePlaceholder.minimumWidth, mDrawablePlaceholder.minimumHeight)

        when (checkedId) {
            R.id.rb_wx_video -> {
                rb_wx_video?.setCompoundDrawables(null, null, null, mDrawableBottom)
                rb_take_photo?.setCompoundDrawables(null, null, null, mDrawablePlaceholder)
                rb_video?.setCompoundDrawables(null, null, null, mDrawablePlaceholder)
                rb_vip?.setCompoundDrawables(null, null, null, mDrawablePlaceholder)
            }
            R.id.rb_take_photo -> {
                rb_wx_video?.setCompoundDrawables(null, null, null, mDrawablePlaceholder)
                rb_take_photo?.setCompoundDrawables(null, null, null, mDrawableBottom)
                rb_video?.setCompoundDrawables(null, null, null, mDrawablePlaceholder)
                rb_vip?.setCompoundDrawables(null, null, null, mDrawablePlaceholder)
            }
            R.id.rb_video -> {
                rb_wx_video?.setCompoundDrawables(null, null, null, mDrawablePlaceholder)
                rb_take_photo?.setCompoundDrawables(null, null, null, mDrawablePlaceholder)
                rb_video?.setCompoundDrawables(null, null, null, mDrawableBottom)
                rb_vip?.setCompoundDrawables(null, null, null, mDrawablePlaceholder)
            }
        }
    }

    /**
     * 美颜等按钮切换事件
     */
    var mBottomMenuCheckListener: BottomMenuCheckListener? = null

    // Implemented by the screen that hosts this bar, which receives the menu code sent from
    // onCheckedChanged.
    interface BottomMenuCheckListener {
        fun onMenuChecked(menu: Int)
    }
}
