/*
 * A FrameLayout panel in which a radio group switches a ViewPager2 between three pages (skin,
 * shape and filter), with one shared seek bar that edits the selected item on the visible page.
 * Dragging the bar turns progress into a float and scales it by the type's maximum range for skin
 * and shape. The result is stored in OfcFaceBeautySource and forwarded to the BeautyParamListener.
 * updateBeautyStatus runs the reverse mapping whenever the tab, the selected item or a reset
 * changes, so the bar shows the stored value. bindFragments supplies the callbacks and pages and
 * must run before a reset on the filter page, because filterFragment is lateinit and is set only
 * there. Holding the compare button switches beauty off until it is released.
 */
package com.faceunity.ui.control

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.core.AppHelper
import app.util.LogUtil
import lib.face.ui.listener.BeautyParamListener
import lib.face.ui.listener.OnResetListener
import lib.face.ui.listener.SwitchBeautyEnableListener
import com.faceunity.ui.R
import com.faceunity.ui.adapter.BeautyFilterAdapter
import com.faceunity.ui.adapter.BeautySkinAdapter
import com.faceunity.ui.adapter.CommonViewPager2Adapter
import com.faceunity.ui.data.OfcFaceBeautySource
import com.faceunity.ui.fragment.OfcBeautyFilterFragment
import com.faceunity.ui.fragment.OfcBeautySkinFragment
import com.faceunity.ui.seekbar.DiscreteSeekBar
import com.faceunity.ui.widget.TouchStateImageView
import kotlinx.android.synthetic.main.fui_view_ofc_face_beauty_debug_control.view.*

class OfcFaceBeautyDebugControlView @JvmOverloads constructor(context: Context,
                                                              attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr), RadioGroup.OnCheckedChangeListener {
    private val tag = OfcFaceBeautyDebugControlView::class.java.simpleName

    // Assigned only in bindFragments.
    private lateinit var pagerAdapter: CommonViewPager2Adapter
    // Order is skin, shape, filter, which matches page indices 0, 1 and 2 used in
    // onCheckedChanged.
    private val fragments = mutableListOf<Fragment>()
    // Null until bindFragments; every notification goes through ?. and is dropped until then.
    private var beautyCallback: BeautyParamListener? = null
    private lateinit var filterFragment: OfcBeautyFilterFragment
    private var compareListener: SwitchBeautyEnableListener? = null
    // Stays false until the user picks a filter, and resetBeauty sets it back to false; while it
    // is false, the filter page hides the seek bar.
    private var filterApplied = false

    init {
        // Must run before the listeners are set up, since the synthetic view references (rg,
        // rb_skin, beauty_seek_bar) only resolve once the layout is attached to this view.
        LayoutInflater.from(context).inflate(R.layout.fui_view_ofc_face_beauty_debug_control, this, true)
        initListeners()
        initViews()
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // -1 means the group was cleared, which maps to no page.
        if (checkedId == -1 || vp == null) return

        LogUtil.debug(tag, "onCheckedChanged checkedId = $checkedId")
        // Switches without smooth scrolling, then refreshes the bar to show the newly visible
        // page's current value.
        when (checkedId) {
            R.id.rb_skin -> vp.setCurrentItem(0, false)
            R.id.rb_shape -> vp.setCurrentItem(1, false)
            R.id.rb_filter -> vp.setCurrentItem(2, false)
        }

        updateBeautyStatus()
    }

    // Both the skin and shape pages share this listener; it ignores its arguments for state and
    // only refreshes the bar, which reads the current type from OfcFaceBeautySource.
    private val skinListener = object : BeautySkinAdapter.OnBeautySkinSelectedListener {
        override fun onBeautySkinSelected(bigType: String, beautyType: String) {
            LogUtil.debug(tag, "onBeautySkinSelected bigType = $bigType; beautyType = $beautyType")
            updateBeautyStatus()
        }
    }

    private val filterListener = object : BeautyFilterAdapter.OnBeautyFilterSelectedListener {
        override fun onBeautyFilterSelected(filterType: String, needOperate: Boolean) {
            // Marks that a filter exists, so updateBeautyStatus shows the bar on the filter page.
            filterApplied = true
            LogUtil.debug(tag, "onBeautyFilterSelected filterType = $filterType; needOperate = $needOperate")
            updateBeautyStatus()
        }
    }

    private val resetListener = object : OnResetListener {
        override fun onReset() {
            // Acts on whichever page's radio button is checked, not on the fragment that raised
            // the reset.
            resetBeauty()
        }
    }

    private fun initListeners() {
        // Checked before the change listener is attached, so this initial check does not reach
        // onCheckedChanged.
        rb_skin?.isChecked = true

        rg?.setOnCheckedChangeListener(this)

        beauty_seek_bar?.setOnProgressChangeListener(object : DiscreteSeekBar.OnSimpleProgressChangeListener() {
            override fun onProgressChanged(bar: DiscreteSeekBar?, progress: Int, fromUser: Boolean) {
                if (bar == null) return

                // Normalises progress with a fixed divisor of 100. For example, min 0 and progress
                // 40 gives 0.4, while updateBeautyStatus divides by max - min instead.
                val valueF = (progress - bar.min) * 1.0f / (100)
                LogUtil.debug(tag, "OnSimpleProgressChangeListener value = $progress; valueF = $valueF; fromUser = $fromUser")
                // Programmatic changes, such as updateBeautyStatus setting progress, stop here, so
                // refreshing the bar never writes values back or re-notifies the callback.
                if (!fromUser) return

                when (rg?.checkedRadioButtonId) {
                    R.id.rb_skin -> {
                        val type = OfcFaceBeautySource.mCurrentBeautySkinType
                        val range = OfcFaceBeautySource.getAttributeMaxRangeByType(type)
                        // For example, valueF 0.4 with range 2.0 gives 0.8 stored and reported.
                        val finalValueF = valueF * range
                        LogUtil.debug(tag, "OnSimpleProgressChangeListener type = $type; range = $range; finalValueF = $finalValueF")

                        OfcFaceBeautySource.setBeautySkinValue(finalValueF)
                        beautyCallback?.onBeautyValueChanged(type, finalValueF)
                    }
                    R.id.rb_shape -> {
                        val type = OfcFaceBeautySource.mCurrentBeautyShapeType
                        val range = OfcFaceBeautySource.getAttributeMaxRangeByType(type)
                        val finalValueF = valueF * range

                        LogUtil.debug(tag, "OnSimpleProgressChangeListener type = $type; range = $range; finalValueF = $finalValueF")

                        OfcFaceBeautySource.setBeautyShapeValue(finalValueF)
                        beautyCallback?.onBeautyValueChanged(type, finalValueF)
                    }
                    R.id.rb_filter -> {
                        // Filter strength is not scaled by a range; the 0–1 value is stored and
                        // sent as is.
                        val type = OfcFaceBeautySource.mCurrentBeautyFilterType
                        LogUtil.debug(tag, "OnSimpleProgressChangeListener type = $type; finalValueF = $valueF")

                        OfcFaceBeautySource.setBeautyFilterValue(valueF)
                        beautyCallback?.onFilterChanged(type, valueF)
                    }
                }
            }
        })

        tsi_compare?.let {
            // Passes this view so the listener reads compareListener at touch time, which means a
            // listener set later by bindFragments still takes effect.
            it.setOnTouchStateListener(CompareTouchListener(it, this))
        }
    }

    // Dims the compare button and turns beauty off while it is held down.
    private class CompareTouchListener(private val imageView: TouchStateImageView, private val controlView: OfcFaceBeautyDebugControlView) : TouchStateImageView.TouchStateListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    imageView.alpha = 0.7f
                    controlView.compareListener?.onSwitchBeautyEnable(false)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    imageView.alpha = 1.0f
                    controlView.compareListener?.onSwitchBeautyEnable(true)
                }
            }
            // Consumes every event so that the matching UP or CANCEL arrives and beauty is always
            // switched back on.
            return true
        }
    }

    private fun initViews() {
    }

    private fun resetBeauty() {
        when (rg?.checkedRadioButtonId) {
            R.id.rb_skin -> {
                // After resetting, every entry of the skin map is replayed to the callback so the
                // receiver matches the new values; the same happens for shape below.
                OfcFaceBeautySource.resetBeautySkinParams()
                beautyCallback?.let { callback ->
                    for (item in OfcFaceBeautySource.beautySkinMap) {
                        callback.onBeautyValueChanged(item.key, item.value)
                    }
                }
            }
            R.id.rb_shape -> {
                OfcFaceBeautySource.resetBeautyShapeParams()
                beautyCallback?.let { callback ->
                    for (item in OfcFaceBeautySource.beautyShapeMap) {
                        callback.onBeautyValueChanged(item.key, item.value)
                    }
                }
            }
            R.id.rb_filter -> {
                filterApplied = false
                // Reverts to "origin" at strength 0 and clears the fragment's selection; the bar
                // is then hidden by updateBeautyStatus because filterApplied is false.
                OfcFaceBeautySource.mCurrentBeautyFilterType = "origin"
                beautyCallback?.onFilterChanged("origin", 0.0f)
                filterFragment.clearSelected()
            }
        }
        updateBeautyStatus()
    }

    // Maps stored values back to progress as value / range * (max - min) + min. For example, 0.8 /
    // 2.0 * 100 + 0 gives 40. If no value is stored, progress stays 0.
    private fun updateBeautyStatus() {
        if (beauty_seek_bar != null) {
            // Shown first so that leaving the filter page with no filter makes the bar visible
            // again.
            beauty_seek_bar.visibility = VISIBLE

            var progress = 0
            when (rg?.checkedRadioButtonId) {
                R.id.rb_skin -> {
                    val type = OfcFaceBeautySource.mCurrentBeautySkinType
                    val valueF = OfcFaceBeautySource.getBeautySkinValue(type)
                    if (valueF != null) {
                        val range = OfcFaceBeautySource.getAttributeMaxRangeByType(type)
                        progress = (valueF / range * (beauty_seek_bar.max - beauty_seek_bar.min) + beauty_seek_bar.min).toInt()
                        LogUtil.debug(tag, "updateBeautyStatus check 美肤 >>> valueF = $valueF; range = $range; progress = $progress")
                    }
                }
                R.id.rb_shape -> {
                    val type = OfcFaceBeautySource.mCurrentBeautyShapeType
                    val valueF = OfcFaceBeautySource.getBeautyShapeValue(type)
                    if (valueF != null) {
                        val range = OfcFaceBeautySource.getAttributeMaxRangeByType(type)
                        progress = (valueF / range * (beauty_seek_bar.max - beauty_seek_bar.min) + beauty_seek_bar.min).toInt()
                        LogUtil.debug(tag, "updateBeautyStatus check 美型 >>> valueF = $valueF; range = $range; progress = $progress")
                    }
                }
                R.id.rb_filter -> {
                    if (!filterApplied) {
                        beauty_seek_bar.visibility = INVISIBLE
                        // Returns before progress is assigned, so the hidden bar keeps its old
                        // progress.
                        return
                    }
                    val type = OfcFaceBeautySource.mCurrentBeautyFilterType
                    val valueF = OfcFaceBeautySource.getBeautyFilterValue()
                    if (valueF != null) {
                        // No range here, matching the unscaled filter value written by the seek
                        // bar listener.
                        progress = (valueF * (beauty_seek_bar.max - beauty_seek_bar.min) + beauty_seek_bar.min).toInt()
                        LogUtil.debug(tag, "updateBeautyStatus check 滤镜 >>> valueF = $valueF; progress = $progress")
                        // Re-sends the current filter whenever the filter page is refreshed,
                        // including right after a selection.
                        beautyCallback?.onFilterChanged(type, valueF)
                    }
                }
            }
            beauty_seek_bar.progress = progress
        }
    }

    // Appends three pages to fragments; the page order here fixes the indices used by
    // onCheckedChanged.
    fun bindFragments(fragmentActivity: FragmentActivity, callback: BeautyParamListener?, enableListener: SwitchBeautyEnableListener?) {
        beautyCallback = callback
        compareListener = enableListener

        // add beauty skin fragment
        fragments.add(OfcBeautySkinFragment.newInstance(AppHelper.getString(R.string.beauty_radio_skin_beauty), true).setItemListener(skinListener).setResetListener(resetListener))
        // add beauty shape fragment
        fragments.add(OfcBeautySkinFragment.newInstance(AppHelper.getString(R.string.beauty_radio_face_shape), true).setItemListener(skinListener).setResetListener(resetListener))
        // add filter fragment
        filterFragment = OfcBeautyFilterFragment.newInstance("", true).setItemListener(filterListener).setResetListener(resetListener)
        fragments.add(filterFragment)

        pagerAdapter = CommonViewPager2Adapter(fragmentActivity, fragments)

        vp?.let {
            it.adapter = pagerAdapter
            // A limit equal to the page count keeps all three fragments alive, and disabling
            // swipes leaves the radio group as the only way to change pages.
            it.offscreenPageLimit = fragments.size
            it.isUserInputEnabled = false
        }
    }
}
