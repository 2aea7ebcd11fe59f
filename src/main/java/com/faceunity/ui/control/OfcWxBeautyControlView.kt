/*
 * Implements a beauty control panel with three tabs (skin, face shape and filter) and one shared
 * slider. A RadioGroup selects a page in a ViewPager2 whose fragments are created in setup, so
 * setup must run before the tabs can switch pages. Slider changes made by the user are scaled,
 * stored in the shared OfcFaceBeautySource state and forwarded to the BeautyParamListener.
 * updateBeautyStatus maps the stored value of the current item back onto the slider whenever the
 * tab, the selected item or a reset changes it. Holding the compare icon turns beauty off through
 * the SwitchBeautyEnableListener until the touch ends.
 */
package com.faceunity.ui.control

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import lib.face.ui.listener.BeautyParamListener
import lib.face.ui.listener.PackUpClickListener
import lib.face.ui.listener.SwitchBeautyEnableListener
import app.core.AppHelper
import app.util.LogUtil
import com.faceunity.ui.R
import com.faceunity.ui.adapter.BeautyFilterAdapter
import com.faceunity.ui.adapter.BeautySkinAdapter
import com.faceunity.ui.adapter.CommonViewPager2Adapter
import com.faceunity.ui.data.OfcFaceBeautySource
import com.faceunity.ui.fragment.OfcBeautyFilterFragment
import com.faceunity.ui.fragment.OfcBeautySkinFragment
import com.faceunity.ui.seekbar.DiscreteSeekBar
import com.faceunity.ui.widget.TouchStateImageView

/**
 * Acts as its own RadioGroup listener, so tab changes arrive in onCheckedChanged.
 */
class OfcWxBeautyControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), RadioGroup.OnCheckedChangeListener {

    private val logTag = OfcWxBeautyControlView::class.java.simpleName

    /**
     * Page order is fixed by setup: skin at 0, shape at 1, filter at 2, which matches the indices
     * used in onCheckedChanged.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Assigned only in setup; the pager has no adapter before that call.
     */
    private lateinit var pagerAdapter: CommonViewPager2Adapter

    private var beautyListener: BeautyParamListener? = null
    private var compareListener: SwitchBeautyEnableListener? = null
    var mPackUpClickListener: PackUpClickListener? = null
    /**
     * Starts false, so the slider stays hidden on the filter tab until a filter has been selected;
     * nothing sets it back to false.
     */
    private var seekBarVisible = false

    init {
        LayoutInflater.from(context).inflate(R.layout.fui_view_ofc_wx_beauty_control, this, true)
        initListeners()
        initDefaultVisibility()
    }

    /**
     * A checkedId of -1 means the group was cleared. The page switch is not animated, and the
     * slider is then synced to the new tab's current item.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (checkedId == -1 || findViewById<ViewPager2>(R.id.vp) == null) {
            return
        }
        LogUtil.debug(logTag, "onCheckedChanged checkedId = $checkedId")
        when (checkedId) {
            R.id.rb_skin -> findViewById<ViewPager2>(R.id.vp)?.setCurrentItem(0, false)

            R.id.rb_shape -> findViewById<ViewPager2>(R.id.vp)?.setCurrentItem(1, false)

            R.id.rb_filter -> findViewById<ViewPager2>(R.id.vp)?.setCurrentItem(2, false)
        }
        updateBeautyStatus()
    }

    private fun initListeners() {
        // The default tab is checked before the group listener is attached, so this initial check
        // does not trigger onCheckedChanged.
        findViewById<RadioButton>(R.id.rb_skin)?.apply {
            isChecked = true
        }
        findViewById<RadioGroup>(R.id.rg)?.apply {
            setOnCheckedChangeListener(this@OfcWxBeautyControlView)
        }
        findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)?.apply {
            setOnProgressChangeListener(object : DiscreteSeekBar.OnSimpleProgressChangeListener() {
                override fun onProgressChanged(seekBar: DiscreteSeekBar?, value: Int, fromUser: Boolean) {
                    seekBar?.apply {
                        // Normalized value, later scaled by the attribute's max range for skin and shape
                        val valueF = (value - min) * 1F / 100
                        LogUtil.debug(logTag, "OnSimpleProgressChangeListener value = $value; valueF = $valueF; fromUser = $fromUser")
                        // Changes not flagged fromUser are only logged, not stored or forwarded.
                        if (fromUser) {
                            when (this@OfcWxBeautyControlView.findViewById<RadioGroup>(R.id.rg)?.checkedRadioButtonId) {
                                R.id.rb_skin -> {
                                    val type = OfcFaceBeautySource.mCurrentBeautySkinType
                                    val range = OfcFaceBeautySource.getAttributeMaxRangeByType(type)
                                    // Example: valueF 0.5 with a range of 2 stores and sends 1.0.
                                    val finalValueF = valueF * range
                                    LogUtil.debug(logTag, "OnSimpleProgressChangeListener type = $type; range = $range; finalValueF = $finalValueF")
                                    OfcFaceBeautySource.setBeautySkinValue(finalValueF)
                                    beautyListener?.onBeautyValueChanged(type, finalValueF)
                                }
                                R.id.rb_shape -> {
                                    val type = OfcFaceBeautySource.mCurrentBeautyShapeType
                                    val range = OfcFaceBeautySource.getAttributeMaxRangeByType(type)
                                    val finalValueF = valueF * range
                                    LogUtil.debug(logTag, "OnSimpleProgressChangeListener type = $type; range = $range; finalValueF = $finalValueF")
                                    OfcFaceBeautySource.setBeautyShapeValue(finalValueF)
                                    beautyListener?.onBeautyValueChanged(type, finalValueF)
                                }
                                // Filter strength is stored and sent unscaled, as the normalized
                                // valueF.
                                R.id.rb_filter -> {
                                    val type = OfcFaceBeautySource.mCurrentBeautyFilterType
                                    LogUtil.debug(logTag, "OnSimpleProgressChangeListener type = $type; finalValueF = $valueF")
                                    OfcFaceBeautySource.setBeautyFilterValue(valueF)
                                    beautyListener?.onFilterChanged(type, valueF)
                                }
                            }
                        }
                    }
                }
            })
        }
        findViewById<ImageView>(R.id.iv_pack_up)?.apply {
            setOnClickListener { mPackUpClickListener?.onPackUp() }
        }
        // The compare icon reacts to press and release rather than clicks; see TouchStateListener.
        findViewById<TouchStateImageView>(R.id.tsi_compare)?.apply {
            setOnTouchStateListener(TouchStateListener(this, this@OfcWxBeautyControlView))
        }
        findViewById<TextView>(R.id.tv_reset)?.apply {
            // Resets only the tab that is currently checked, then re-syncs the slider with
            // needUpdate set.
            setOnClickListener {
                when (this@OfcWxBeautyControlView.findViewById<RadioGroup>(R.id.rg)?.checkedRadioButtonId) {
                    R.id.rb_skin -> {
                        OfcFaceBeautySource.resetBeautySkinParams()
                        beautyListener?.apply {
                            // Every entry of the reset map is replayed to the listener, so each
                            // skin parameter, not only the selected one, is pushed with its reset
                            // value.
                            OfcFaceBeautySource.beautySkinMap.forEach {
                                onBeautyValueChanged(it.key, it.value.toFloat())
                            }
                        }
                    }

                    R.id.rb_shape -> {
                        OfcFaceBeautySource.resetBeautyShapeParams()
                        beautyListener?.apply {
                            OfcFaceBeautySource.beautyShapeMap.forEach {
                                onBeautyValueChanged(it.key, it.value.toFloat())
                            }
                        }
                    }

                    R.id.rb_filter -> {
                        // Selecting the filter named origin with strength 0 is how this panel
                        // resets the filter. On this tab, the updateBeautyStatus(true) call that
                        // follows sends onFilterChanged a second time, with the value returned by
                        // getBeautyFilterValue.
                        OfcFaceBeautySource.mCurrentBeautyFilterType = "origin"
                        beautyListener?.onFilterChanged("origin", 0F)
                    }
                }
                updateBeautyStatus(true)
            }
        }
    }

    private fun initDefaultVisibility() {
        findViewById<ImageView>(R.id.iv_take_photo)?.apply {
            // INVISIBLE keeps the photo button's layout space while hiding it.
            visibility = View.INVISIBLE
        }
        findViewById<TextView>(R.id.tv_reset)?.apply {
            visibility = View.VISIBLE
        }
    }

    /**
     * Stores both listeners and fills the pager; the listeners are held as given, and either may
     * be null.
     */
    fun setup(activity: FragmentActivity, beautyListener: BeautyParamListener?, compareListener: SwitchBeautyEnableListener?) {
        this.beautyListener = beautyListener
        this.compareListener = compareListener
        fragments.add(OfcBeautySkinFragment.newInstance(AppHelper.instance.getString2(R.string.beauty_radio_skin_beauty)).setItemListener(skinCallback))
        // Both the skin and the shape pages use the same skinCallback, since updateBeautyStatus
        // works out which tab is active from the RadioGroup.
        fragments.add(OfcBeautySkinFragment.newInstance(AppHelper.instance.getString2(R.string.beauty_radio_face_shape)).setItemListener(skinCallback))
        fragments.add(OfcBeautyFilterFragment.newInstance("").setItemListener(filterCallback))
        pagerAdapter = CommonViewPager2Adapter(activity, fragments)
        findViewById<ViewPager2>(R.id.vp)?.apply {
            adapter = pagerAdapter
            // Keeping all three pages alive stops their fragments from being torn down when tabs
            // switch.
            offscreenPageLimit = fragments.size
            // Swiping is disabled, so pages change only through the radio buttons.
            isUserInputEnabled = false
        }
    }

    /**
     * Inverse of the seek bar listener: the stored value is divided by the attribute's range and
     * spread over the slider's min..max span. If the stored value is null, progress stays 0. With
     * needUpdate set on the filter tab, the filter is also re-sent to the listener.
     */
    private fun updateBeautyStatus(needUpdate: Boolean = false) {
        findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)?.apply {
            var progress = 0
            // The slider is made visible for skin and shape; the filter branch below may override
            // this.
            visibility = View.VISIBLE
            when (this@OfcWxBeautyControlView.findViewById<RadioGroup>(R.id.rg)?.checkedRadioButtonId) {
                R.id.rb_skin -> {
                    val type = OfcFaceBeautySource.mCurrentBeautySkinType
                    val valueF = OfcFaceBeautySource.getBeautySkinValue(type)
                    if (valueF != null) {
                        val range = OfcFaceBeautySource.getAttributeMaxRangeByType(type)
                        // Example: min 0, max 100, value 0.7, range 1 gives progress 70.
                        progress = (min + valueF.toFloat() / range * (max - min)).toInt()
                        LogUtil.debug(logTag, "updateBeautyStatus check 美肤 >>> valueF = $valueF; range = $range; progress = $progress")
                    }
                }

                R.id.rb_shape -> {
                    val type = OfcFaceBeautySource.mCurrentBeautyShapeType
                    val valueF = OfcFaceBeautySource.getBeautyShapeValue(type)
                    if (valueF != null) {
                        val range = OfcFaceBeautySource.getAttributeMaxRangeByType(type)
                        progress = (min + valueF.toFloat() / range * (max - min)).toInt()
                        LogUtil.debug(logTag, "updateBeautyStatus check 美型 >>> valueF = $valueF; range = $range; progress = $progress")
                    }
                }

                R.id.rb_filter -> {
                    visibility = if (seekBarVisible) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                    val type = OfcFaceBeautySource.mCurrentBeautyFilterType
                    val valueF = OfcFaceBeautySource.getBeautyFilterValue()
                    if (valueF != null) {
                        // Filter values are already normalized, so no range is applied: 0.4 with
                        // min 0 and max 100 gives 40.
                        progress = (min + valueF * (max - min)).toInt()
                        LogUtil.debug(logTag, "updateBeautyStatus valueF = $valueF; progress = $progress")
                        if (needUpdate) {
                            beautyListener?.onFilterChanged(type, valueF)
                        }
                    }
                }
            }
            setProgress(progress)
        }
    }

    /**
     * Fires when a skin or shape item is picked, so the slider shows that item's stored value.
     */
    private val skinCallback = object : BeautySkinAdapter.OnBeautySkinSelectedListener {
        override fun onBeautySkinSelected(bigType: String, beautyType: String) {
            LogUtil.debug(logTag, "onBeautySkinSelected bigType = $bigType; beautyType = $beautyType")
            updateBeautyStatus()
        }
    }

    private val filterCallback = object : BeautyFilterAdapter.OnBeautyFilterSelectedListener {
        override fun onBeautyFilterSelected(filterType: String, needOperate: Boolean) {
            LogUtil.debug(logTag, "onBeautyFilterSelected filterType = $filterType; needOperate = $needOperate")
            // The first filter selection reveals the slider for the filter tab from then on, and
            // needUpdate pushes the selected filter's strength to the listener.
            seekBarVisible = true
            updateBeautyStatus(true)
        }
    }

    /**
     * A nested class can read the outer view's private compareListener, so it is given the control
     * view rather than the listener itself.
     */
    class TouchStateListener(private val imageView: TouchStateImageView, private val controlView: OfcWxBeautyControlView)
        : TouchStateImageView.TouchStateListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                // While the finger is down, the icon dims and beauty is switched off, showing the
                // unprocessed image.
                MotionEvent.ACTION_DOWN -> {
                    imageView.alpha = 0.7F
                    controlView.compareListener?.onSwitchBeautyEnable(false)
                }
                // CANCEL is handled like UP, so beauty is restored even when the gesture is
                // interrupted.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    imageView.alpha = 1F
                    controlView.compareListener?.onSwitchBeautyEnable(true)
                }
            }
            // Every event is consumed, which keeps the follow-up UP or CANCEL events coming to
            // this listener after the DOWN.
            return true
        }
    }
}
