/*
 * A collapsible beauty-filter panel. It inflates its layout and wires its controls at
 * construction, then needs setupPager to fill a ViewPager2 with one OfcBeautyFilterFragment per
 * filter title. Picking a filter in a fragment calls updateBeautyStatus, which reads the current
 * type and value from OfcFaceBeautySource, syncs the seek bar and notifies the
 * BeautyParamListener. Dragging the seek bar writes the value back the other way. switchMode
 * selects among modes 1, 2 and 3, which decide what the photo button does and whether the
 * recording controls are shown.
 */
package com.faceunity.ui.control

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.faceunity.ui.R
import com.faceunity.ui.adapter.BeautyFilterAdapter
import com.faceunity.ui.adapter.CommonViewPager2Adapter
import com.faceunity.ui.data.OfcFaceBeautySource
import com.faceunity.ui.fragment.OfcBeautyFilterFragment
import com.faceunity.ui.seekbar.DiscreteSeekBar
import com.faceunity.ui.widget.TouchStateImageView
import com.faceunity.ui.widget.VideoRecordBtn
import app.core.AppHelper
import app.callback.ActionListener
import app.util.LogUtil
import app.util.TimeFormatter
import lib.face.ui.listener.BeautyParamListener
import lib.face.ui.listener.OnNavigatorClickListener
import lib.face.ui.listener.PackUpClickListener
import lib.face.ui.listener.SwitchBeautyEnableListener
import lib.face.ui.navigator.TitleNavigatorAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 美颜控制
 */
class OfcFaceFilterControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val logTag = OfcFaceFilterControlView::class.java.simpleName

    /**
     * Set only in setupPager; until then every callback call is skipped by the safe call.
     */
    private var beautyCallback: BeautyParamListener? = null
    /**
     * Read by TouchStateListener through its owner reference to switch beauty off while the
     * compare button is held.
     */
    private var compareListener: SwitchBeautyEnableListener? = null

    /**
     * Assigned in setupPager, so it must not be read before that call.
     */
    private lateinit var mAdapter: CommonViewPager2Adapter
    /**
     * Filled in title order, so a list index, a pager position and a tab index refer to the same
     * filter.
     */
    private val fragments = mutableListOf<Fragment>()
    @JvmField
    var photoListener: ActionListener? = null
    @JvmField
    var recordListener: VideoRecordBtn.VideoRecordListener? = null
    /**
     * Current mode from switchMode, defaulting to 1. Recording updates only take effect in mode 2,
     * and the photo button acts only in modes 1 and 3.
     */
    private var mCurrentCheckedType = 1
    /**
     * Pager position of the page whose selection was last recorded, so that its selection can be
     * cleared when another page or the origin button takes over.
     */
    private var fragmentIndex = 0
    /**
     * True once a filter has been picked. Only then does the origin button clear the recorded
     * page's selection; clearing resets it to false.
     */
    private var pendingRefresh = false

    /**
     * Notified whenever the panel hides itself, from the pack-up button or when the record button
     * is released.
     */
    var mPackUpClickListener: PackUpClickListener? = null

    //第一次用到才会创建
    private val mFilterTitles by lazy {
        // The order of these ten titles fixes both the tab order and the page order built in
        // setupPager.
        mutableListOf(
            AppHelper.instance.getString2(R.string.ziran),
            AppHelper.instance.getString2(R.string.zhiganhui),
            AppHelper.instance.getString2(R.string.mitao),
            AppHelper.instance.getString2(R.string.bailiang),
            AppHelper.instance.getString2(R.string.fennen),
            AppHelper.instance.getString2(R.string.lengsediao),
            AppHelper.instance.getString2(R.string.nuansediao),
            AppHelper.instance.getString2(R.string.gexing),
            AppHelper.instance.getString2(R.string.xiaoqingxin),
            AppHelper.instance.getString2(R.string.heibai))
    }

    init {
        // Inflation must come before initListeners, because every findViewById there returns null
        // without the layout and its safe call would silently do nothing.
        LayoutInflater.from(context).inflate(R.layout.fui_view_ofc_face_filter_control, this, true)
        initListeners()
    }

    /**
     * Does nothing while the panel is gone or outside mode 2. A value of 0 clears the time text,
     * and any other value is formatted as minutes and seconds.
     */
    fun setRecordTime(millis: Long) {
        if (this.visibility == View.GONE || mCurrentCheckedType != 2) return
        findViewById<TextView>(R.id.tv_record_time)?.text =
            if (millis == 0L) "" else TimeFormatter.instance.formatMinutesSeconds(millis)

        findViewById<VideoRecordBtn>(R.id.vr_btn)?.setRecordMillis(millis)
    }

    /**
     * Binds tabs and pager both ways. A tab click sets currentItem, and the pager's scroll and
     * selection callbacks are forwarded so the tab highlight follows the page. Swiping is disabled
     * in setupPager, so page changes come from tab clicks.
     */
    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setSkimOver(true)
        val navigatorAdapter = TitleNavigatorAdapter().apply {
            indexCallback = object : OnNavigatorClickListener {
                override fun onNavigatorClick(index: Int) {
                    LogUtil.debug(logTag, "onNavigatorClick index = $index")
                    findViewById<ViewPager2>(R.id.vp)?.apply {
                        currentItem = index
                    }
                }
            }
            // Reading mFilterTitles here creates the lazy list.
            mTitles = mFilterTitles
        }

        commonNavigator.adapter = navigatorAdapter
        findViewById<MagicIndicator>(R.id.magicIndicator)?.navigator = commonNavigator

        findViewById<ViewPager2>(R.id.vp)?.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    commonNavigator.onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    commonNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    commonNavigator.onPageSelected(position)
                }
            })
        }
    }

    /**
     * Shows the seek bar, except for the "origin" type, where INVISIBLE keeps its layout space. It
     * then maps the stored value onto the bar's range: with min 0, max 100 and value 0.4, progress
     * is 0.4 × 100 + 0 = 40. A null value skips the callback and leaves progress at 0.
     */
    private fun updateBeautyStatus() {
        if (findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar) == null) {
            return
        }
        findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar).visibility = View.VISIBLE
        val type = OfcFaceBeautySource.mCurrentBeautyFilterType
        if (TextUtils.equals(type, "origin")) {
            findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar).visibility = View.INVISIBLE
        }
        val valueF: Float? = OfcFaceBeautySource.getBeautyFilterValue()
        var progress = 0

        valueF?.let {
            progress =
                (it * (findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar).max - findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar).min) + findViewById<DiscreteSeekBar>(
                    R.id.beauty_seek_bar
                ).min).toInt()
            LogUtil.debug(logTag, "updateBeautyStatus valueF = $valueF; progress = $progress")
            beautyCallback?.onFilterChanged(type, it)
        }
        findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar).progress = progress
    }

    private fun initListeners() {
        findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)?.setOnProgressChangeListener(object :
            DiscreteSeekBar.OnSimpleProgressChangeListener() {
            override fun onProgressChanged(seekBar: DiscreteSeekBar?, value: Int, fromUser: Boolean) {
                seekBar?.let {
                    // Divides by a fixed 100 rather than max − min. With min 0 and max 100,
                    // progress 40 gives 0.4, which matches the mapping in updateBeautyStatus.
                    val valueF = (value - seekBar.getMin()) * 1.0f / 100
                    LogUtil.debug(logTag, "OnSimpleProgressChangeListener value = $value; valueF = $valueF; fromUser = $fromUser")
                    // Progress set in code, as in updateBeautyStatus, is only logged, so syncing
                    // the bar does not write the value back or notify twice.
                    if (!fromUser) {
                        return
                    }
                    val type = OfcFaceBeautySource.mCurrentBeautyFilterType
                    LogUtil.debug(logTag, "OnSimpleProgressChangeListener type = $type; finalValueF = $valueF")
                    OfcFaceBeautySource.setBeautyFilterValue(valueF)
                    beautyCallback?.onFilterChanged(type, valueF)
                }
            }
        })

        // Holding the compare button shows the unbeautified image, and releasing it restores
        // beauty (see TouchStateListener).
        findViewById<TouchStateImageView>(R.id.tsi_compare)?.apply {
            setOnTouchStateListener(TouchStateListener(this, this@OfcFaceFilterControlView))
        }
        initMagicIndicator()

        findViewById<ImageView>(R.id.iv_pack_up)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@OfcFaceFilterControlView.visibility = View.GONE
                mPackUpClickListener?.onPackUp()
            }
        })

        // Switches to the original image: hides the seek bar, stores "origin" and reports strength
        // 0. If a filter was picked since the last reset, it clears that page's selection.
        findViewById<ImageView>(R.id.iv_origin)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)?.visibility = View.INVISIBLE
                OfcFaceBeautySource.mCurrentBeautyFilterType = "origin"
                beautyCallback?.onFilterChanged("origin", 0f)

                if (!pendingRefresh) return
                updateCurrentFragment(true)
            }
        })

        // Mode 1 applies the beauty settings to WeChat and mode 3 takes a photo. Mode 2 does
        // nothing, since the button is invisible there.
        findViewById<ImageView>(R.id.iv_take_photo)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                photoListener?.apply {
                    when (mCurrentCheckedType) {
                        1 -> {//美颜模式
                            onApplyToWeChat()
                        }
                        3 -> {//拍照编辑模式
                            onTakePhoto()
                        }
                    }
                }
            }
        })

        // Returning true consumes every touch event, so the button's own onTouchEvent never runs.
        // On release the panel hides and reports firstTaken = true.
        findViewById<VideoRecordBtn>(R.id.vr_btn)?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event == null) {
                    return false
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    //录制界面隐藏控制条
                    this@OfcFaceFilterControlView.visibility = View.GONE
                    mPackUpClickListener?.onPackUp(firstTaken = true)
                }
                return true
            }
        })
    }

    /**
     * Call once after construction. It stores both listeners and builds the pages. Null titles get
     * no page. An offscreen limit equal to the page count keeps every fragment alive, so
     * clearSelected can reach any earlier page.
     */
    fun setupPager(fragmentActivity: FragmentActivity, beautyCallback: BeautyParamListener?, compareListener: SwitchBeautyEnableListener?) {
        this.beautyCallback = beautyCallback
        this.compareListener = compareListener

        mFilterTitles.forEach {
            it?.let { title ->
                fragments.add(OfcBeautyFilterFragment.newInstance(title).setItemListener(beautyFilterListener))
            }
        }

        mAdapter = CommonViewPager2Adapter(fragmentActivity, fragments)
        findViewById<ViewPager2>(R.id.vp)?.apply {
            this.adapter = mAdapter
            offscreenPageLimit = fragments.size
            isUserInputEnabled = false
        }
    }

    /**
     * Clears the selection left on the previously recorded page. For example, with fragmentIndex 0
     * and a filter picked on page 3, page 0 is cleared and fragmentIndex becomes 3. A pick on the
     * recorded page itself returns early unless isOrigin is true, which also clears that page and
     * resets pendingRefresh.
     */
    private fun updateCurrentFragment(isOrigin: Boolean) {
        if (fragments.isEmpty() || fragmentIndex >= fragments.size) return
        if (!isOrigin && fragmentIndex == findViewById<ViewPager2>(R.id.vp)?.currentItem) return
        val fragment = fragments[fragmentIndex]
        if (fragment is OfcBeautyFilterFragment) {
            fragment.clearSelected()
        }
        fragmentIndex = findViewById<ViewPager2>(R.id.vp)?.currentItem ?: 0
        if (isOrigin) {
            pendingRefresh = false
        }
    }

    /**
     * This property is assigned after the init block runs, so it may only be used after
     * construction, as setupPager does.
     */
    private val beautyFilterListener = object : BeautyFilterAdapter.OnBeautyFilterSelectedListener {
        override fun onBeautyFilterSelected(filterType: String, needOperate: Boolean) {
            LogUtil.debug(logTag, "onBeautyFilterSelected filterType = $filterType; needOperate = $needOperate")
            pendingRefresh = true
            updateBeautyStatus()
            updateCurrentFragment(false)
        }
    }

    /**
     * Pressing dims the button to 70% and disables beauty through the owner's compareListener.
     * Release or cancel restores full opacity and re-enables beauty.
     */
    class TouchStateListener(private val imageView: TouchStateImageView, private val owner: OfcFaceFilterControlView) :
        TouchStateImageView.TouchStateListener {

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    imageView.alpha = 0.7f
                    owner.compareListener?.onSwitchBeautyEnable(false)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    imageView.alpha = 1f
                    owner.compareListener?.onSwitchBeautyEnable(true)
                }
            }
            return true
        }
    }

    /**
     * @param mode 1.普通美颜模式 2.视频录制模式 3.拍照编辑模式
     */
    fun switchMode(mode: Int) {
        // The mode is stored first, so clicks and recording updates use it even for values other
        // than 1 to 3, which change no views.
        this.mCurrentCheckedType = mode
        when (mode) {
            1 -> {//美颜模式
                findViewById<ImageView>(R.id.iv_take_photo)?.apply {
                    visibility = VISIBLE
                    setImageResource(R.mipmap.fui_ic_wx_beauty)
                }
                findViewById<Group>(R.id.group_record)?.visibility = View.GONE
            }

            2 -> {//录制模式
                findViewById<ImageView>(R.id.iv_take_photo)?.visibility = INVISIBLE
                findViewById<Group>(R.id.group_record)?.visibility = View.VISIBLE

                // The record listener is handed over only when entering mode 2, so recordListener
                // must be set before this call.
                findViewById<VideoRecordBtn>(R.id.vr_btn)?.setVideoRecordListener(recordListener)
            }

            3 -> {//拍照编辑模式
                findViewById<ImageView>(R.id.iv_take_photo)?.apply {
                    visibility = VISIBLE
                    setImageResource(R.mipmap.fui_ic_take_photo)
                }
                findViewById<Group>(R.id.group_record)?.visibility = View.GONE
            }
        }
    }

    /**
     * Guarded like setRecordTime. Hiding uses INVISIBLE, so the time text keeps its layout space,
     * and the same flag sets the button's recording state.
     */
    fun setRecordControlsVisible(visible: Boolean) {
        if (this.visibility == View.GONE || mCurrentCheckedType != 2) return

        findViewById<TextView>(R.id.tv_record_time)?.visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
        findViewById<VideoRecordBtn>(R.id.vr_btn)?.setRecording(visible)
    }
}
