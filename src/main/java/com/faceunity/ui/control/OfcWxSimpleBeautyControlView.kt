/*
 * Hosts a three-tab beauty panel (skin, shape, filter) with one shared seek bar, a pack-up button,
 * a reset button and a compare button. Tab changes from the RadioGroup pick the visible list view
 * and call updateBeautyStatus, which moves the seek bar to the stored value of the current item.
 * User drags go the other way: the value is scaled, written into the OfcFaceBeautySource state,
 * and pushed to the renderer's current FaceBeauty item. OfcFaceBeautySource holds the selected
 * item types and their values, so every path reads and writes that shared object rather than
 * fields of this view.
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

import com.faceunity.core.faceunity.FURenderKit
import com.faceunity.core.model.facebeauty.FaceBeauty
import com.faceunity.ui.R
import com.faceunity.ui.adapter.BeautyFilterAdapter
import com.faceunity.ui.adapter.BeautySkinAdapter
import com.faceunity.ui.data.OfcFaceBeautySource
import com.faceunity.ui.seekbar.DiscreteSeekBar
import com.faceunity.ui.widget.TouchStateImageView

import lib.face.ui.listener.PackUpClickListener
import app.util.LogUtil

import kotlin.jvm.JvmOverloads

/**
 * Description: Faceunity Beauty Simple 微信模式美颜
 */
class OfcWxSimpleBeautyControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), RadioGroup.OnCheckedChangeListener {

    private val logTag = OfcWxSimpleBeautyControlView::class.java.simpleName

    /**
     * Starts false, so the filter tab hides the seek bar until a filter has been picked;
     * filterSelectedListener is the only code here that sets it, and only to true.
     */
    private var needOperate: Boolean = false   // 滤镜页拖动条是否可见


    private var renderHandle: FaceBeauty? = null

    /**
     * 收起点击监听
     */
    var mPackUpClickListener: PackUpClickListener? = null

    /**
     * Shared by the skin and shape list views; it only refreshes the seek bar, because
     * updateBeautyStatus reads the checked tab to know which current type to show.
     */
    private val skinSelectedListener = object : BeautySkinAdapter.OnBeautySkinSelectedListener {
        override fun onBeautySkinSelected(bigType: String, beautyType: String) {
            LogUtil.debug(logTag, "onBeautySkinSelected bigType = $bigType; beautyType = $beautyType")
            updateBeautyStatus()
        }
    }

    /**
     * Selecting any filter reveals the filter seek bar and, through syncValue = true, pushes the
     * stored filter level to the renderer under the current filter type.
     */
    private val filterSelectedListener = object : BeautyFilterAdapter.OnBeautyFilterSelectedListener {
        override fun onBeautyFilterSelected(filterType: String, operate: Boolean) {
            LogUtil.debug(logTag, "onBeautyFilterSelected filterType = $filterType; needOperate = $operate")
            needOperate = true
            updateBeautyStatus(true)
        }
    }

    /**
     * Inflation must come first, since both setup methods find their children with findViewById
     * and silently skip any that are missing.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.fui_view_ofc_wx_simple_beauty_control, this, true)
        bindListeners()
        initViews()
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // A RadioGroup reports -1 when its check is cleared; there is then no tab to show, so
        // nothing is refreshed.
        if (checkedId == -1) return
        LogUtil.debug(logTag, "onCheckedChanged checkedId = $checkedId")
        when (checkedId) {
            R.id.rb_skin -> showTabPanel(1)
            R.id.rb_shape -> showTabPanel(2)
            R.id.rb_filter -> showTabPanel(3)
        }
        updateBeautyStatus()
    }

    private fun bindListeners() {
        // rb_skin is checked before the change listener is attached, so no onCheckedChanged fires
        // during construction; initViews shows the skin panel explicitly instead.
        findViewById<RadioButton>(R.id.rb_skin)?.isChecked = true
        findViewById<RadioGroup>(R.id.rg)?.setOnCheckedChangeListener(this)
        findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)?.let { seekBar ->
            seekBar.setOnProgressChangeListener(object : DiscreteSeekBar.OnSimpleProgressChangeListener() {
                override fun onProgressChanged(
                    bar: DiscreteSeekBar?,
                    value: Int,
                    fromUser: Boolean
                ) {
                    bar?.let { changedBar ->
                        val valueF = ((value - changedBar.min) * 1.0f / 100)
                        LogUtil.debug(logTag, "OnSimpleProgressChangeListener value = $value; valueF = $valueF; fromUser = $fromUser")
                        // Programmatic progress set by updateBeautyStatus also lands here;
                        // returning for non-user changes keeps those refreshes from writing values
                        // back.
                        if (!fromUser) return
                        when (findViewById<RadioGroup>(R.id.rg)?.checkedRadioButtonId) {
                            R.id.rb_skin -> {
                                val bType = OfcFaceBeautySource.mCurrentBeautySkinType
                                val range = OfcFaceBeautySource.getAttributeMaxRangeByType(bType)
                                // Skin and shape items have their own maximum, so the fraction is
                                // stretched to it. For example, 0.7 with range 2 stores and
                                // applies 1.4.
                                val finalValueF = valueF * range
                                LogUtil.debug(logTag, "OnSimpleProgressChangeListener type = $bType; range = $range; finalValueF = $finalValueF")
                                OfcFaceBeautySource.setBeautySkinValue(finalValueF)
                                updateBeautyParams(bType, finalValueF)
                            }
                            R.id.rb_shape -> {
                                val bType = OfcFaceBeautySource.mCurrentBeautyShapeType
                                val range = OfcFaceBeautySource.getAttributeMaxRangeByType(bType)
                                val finalValueF = valueF * range
                                LogUtil.debug(logTag, "OnSimpleProgressChangeListener type = $bType; range = $range; finalValueF = $finalValueF")
                                OfcFaceBeautySource.setBeautyShapeValue(finalValueF)
                                updateBeautyParams(bType, finalValueF)
                            }
                            R.id.rb_filter -> {
                                val bType = OfcFaceBeautySource.mCurrentBeautyFilterType
                                LogUtil.debug(logTag, "OnSimpleProgressChangeListener type = $bType; finalValueF = $valueF")
                                // Filter levels are stored and applied as the raw 0..1 fraction,
                                // with no per-type range.
                                OfcFaceBeautySource.setBeautyFilterValue(valueF)
                                updateFilterParams(bType, valueF)
                            }
                        }
                    }
                }
            })
        }
        // Only forwards the tap; hiding or collapsing the panel is left to whoever set
        // mPackUpClickListener.
        findViewById<ImageView>(R.id.iv_pack_up)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPackUpClickListener?.onPackUp()
            }
        })
        // Gives press feedback by dimming the compare icon while it is held; initViews later sets
        // this view to GONE, so it cannot be touched unless it is shown again.
        findViewById<TouchStateImageView>(R.id.tsi_compare)?.apply { setOnTouchStateListener(object : TouchStateImageView.TouchStateListener {
            override fun onTouch(
                view: View?,
                event: MotionEvent?
            ): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        alpha = 0.7f
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        alpha = 1.0f
                    }
                }
                // Consumes every touch event; alpha is 0.7 only between ACTION_DOWN and ACTION_UP
                // or ACTION_CANCEL.
                return true
            }
        }) }
        findViewById<TextView>(R.id.tv_reset)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reset acts only on the tab that is checked; other tabs keep their values.
                when (findViewById<RadioGroup>(R.id.rg)?.checkedRadioButtonId) {
                    R.id.rb_skin -> {
                        // The source resets its stored values first, then every entry of the map
                        // is pushed to the renderer so the visible effect matches the stored
                        // state.
                        OfcFaceBeautySource.resetBeautySkinParams()
                        // Reset skin values reach the renderer's current beauty parameters.
                        OfcFaceBeautySource.beautySkinMap.forEach { entry ->
                            updateBeautyParams(entry.key, entry.value.toFloat())
                        }
                    }
                    R.id.rb_shape -> {
                        OfcFaceBeautySource.resetBeautyShapeParams()
                        OfcFaceBeautySource.beautyShapeMap.forEach { entry ->
                            updateBeautyParams(entry.key, entry.value.toFloat())
                        }
                    }
                    R.id.rb_filter -> {
                        // Filter reset selects "origin" at level 0 and applies it directly, as the
                        // other tabs do.
                        OfcFaceBeautySource.mCurrentBeautyFilterType = "origin"
                        updateFilterParams("origin", 0f)
                    }
                }
                // Moves the seek bar to the reset values; on the filter tab, syncValue also
                // re-applies the stored filter level under the now-current type.
                updateBeautyStatus(true)
            }
        })
    }

    private fun initViews() {
        // The skin and shape views are the same class, told apart only by the string passed to
        // loadData, and both report through skinSelectedListener.
        findViewById<OfcSimpleBeautyView>(R.id.skin_view)?.let { beautySkinView ->
            beautySkinView.setBeautySkinSelectedListener(skinSelectedListener)
            beautySkinView.loadData("美肤")
        }
        findViewById<OfcSimpleBeautyView>(R.id.shape_view)?.let { beautyShapeView ->
            beautyShapeView.setBeautySkinSelectedListener(skinSelectedListener)
            beautyShapeView.loadData("美型")
        }
        findViewById<OfcSimpleFilterView>(R.id.filter_view)?.let { filterView ->
            filterView.setBeautyFilterSelectedListener(filterSelectedListener)
            filterView.loadData("")
        }
        // INVISIBLE rather than GONE, so the hidden photo icon still takes its place in the
        // layout.
        findViewById<ImageView>(R.id.iv_take_photo)?.let { takeIcon ->
            takeIcon.visibility = View.INVISIBLE
        }
        findViewById<TouchStateImageView>(R.id.tsi_compare)?.let { ivCompare ->
            ivCompare.visibility = View.GONE
        }
        // Matches rb_skin being checked in bindListeners, so the visible panel and the checked tab
        // agree at start.
        showTabPanel(1) // 默认显示美肤
    }

    /**
     * 刷新美颜指示器状态
     */
    private fun updateBeautyStatus(syncValue: Boolean = false) {
        // Does nothing if the layout lacks the seek bar. Otherwise it shows the bar, and only the
        // filter branch below may hide it again.
        if (findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar) != null) {
            findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)!!.visibility = View.VISIBLE
            // Stays 0 when the current item has no stored value, which puts the bar at position 0.
            var progress = 0
            when (findViewById<RadioGroup>(R.id.rg)?.checkedRadioButtonId) {
                R.id.rb_skin -> {
                    val type = OfcFaceBeautySource.mCurrentBeautySkinType
                    val valueF = OfcFaceBeautySource.getBeautySkinValue(type)
                    valueF?.let {
                        val range = OfcFaceBeautySource.getAttributeMaxRangeByType(type)
                        // Inverse of the drag mapping: value / range over the bar's span, offset
                        // by min. For example, 1.4 / 2 × (100 − 0) + 0 gives progress 70.
                        progress = (it.toFloat() / range * (findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)!!.max - findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)!!.min)
                                + findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)!!.min).toInt()
                        LogUtil.debug(logTag, "updateBeautyStatus check 美肤 >>> valueF = $valueF; range = $range; progress = $progress")
                    }
                }
                R.id.rb_shape -> {
                    val type = OfcFaceBeautySource.mCurrentBeautyShapeType
                    val valueF = OfcFaceBeautySource.getBeautyShapeValue(type)
                    valueF?.let {
                        val range = OfcFaceBeautySource.getAttributeMaxRangeByType(type)
                        progress = (it.toFloat() / range * (findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)!!.max - findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)!!.min)
                                + findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)!!.min).toInt()
                        LogUtil.debug(logTag, "updateBeautyStatus check 美型 >>> valueF = $valueF; range = $range; progress = $progress")
                    }
                }
                R.id.rb_filter -> {
                    // Keeps the filter seek bar hidden until needOperate has been set by a filter
                    // selection.
                    if (!needOperate) {
                        findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)!!.visibility = View.INVISIBLE
                    } else {
                        findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)!!.visibility = View.VISIBLE
                    }
                    val type = OfcFaceBeautySource.mCurrentBeautyFilterType
                    val valueF = OfcFaceBeautySource.getBeautyFilterValue()
                    valueF?.let {
                        // The filter value is already a 0..1 fraction, so it is scaled by the bar
                        // span directly. For example, 0.4 with span 100 and min 0 gives 40.
                        progress =
                            (it * (findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)!!.max - findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)!!.min)
                                    + findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)!!.min).toInt()
                        LogUtil.debug(logTag, "updateBeautyStatus valueF = $valueF; progress = $progress")
                        // Only filter changes are re-applied on refresh; for skin and shape tabs,
                        // syncValue has no effect.
                        if (syncValue) updateFilterParams(type, valueF)
                    }
                }
            }
            // Setting progress from code reaches the progress listener with fromUser false, which
            // the listener ignores.
            findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)!!.progress = progress
        }
    }

    /**
     * Hidden panels use INVISIBLE, so all three keep their layout space; any index other than 1, 2
     * or 3 leaves the visibility unchanged.
     */
    private fun showTabPanel(index: Int) {
        when (index) {
            1 -> {
                findViewById<OfcSimpleBeautyView>(R.id.skin_view)?.visibility = View.VISIBLE
                findViewById<OfcSimpleBeautyView>(R.id.shape_view)?.visibility = View.INVISIBLE
                findViewById<OfcSimpleFilterView>(R.id.filter_view)?.visibility = View.INVISIBLE
            }
            2 -> {
                findViewById<OfcSimpleBeautyView>(R.id.skin_view)?.visibility = View.INVISIBLE
                findViewById<OfcSimpleBeautyView>(R.id.shape_view)?.visibility = View.VISIBLE
                findViewById<OfcSimpleFilterView>(R.id.filter_view)?.visibility = View.INVISIBLE
            }
            3 -> {
                findViewById<OfcSimpleBeautyView>(R.id.skin_view)?.visibility = View.INVISIBLE
                findViewById<OfcSimpleBeautyView>(R.id.shape_view)?.visibility = View.INVISIBLE
                findViewById<OfcSimpleFilterView>(R.id.filter_view)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * No-op while FURenderKit.getInstance().faceBeauty is null, so filter changes made then are
     * stored but not rendered.
     */
    private fun updateFilterParams(filterType: String, filterLevel: Float) {
        // Looks up the current FaceBeauty item on each call, so changes go to whatever item the
        // render kit holds at that moment.
        FURenderKit.getInstance().faceBeauty?.let { item ->
            OfcFaceBeautySource.updateFilterParams(item, filterType, filterLevel)
        }
    }

    /**
     * No-op while FURenderKit.getInstance().faceBeauty is null; the value is still kept in
     * OfcFaceBeautySource by the callers.
     */
    private fun updateBeautyParams(paramName: String, paramValue: Float) {
        // The skin drag, shape drag and reset paths all pass the item type as paramName, so each
        // stored type key is also the parameter name given to the renderer.
        FURenderKit.getInstance().faceBeauty?.let { item ->
            OfcFaceBeautySource.updateBeautyParams(item, paramName, paramValue)
        }
    }
}
