/*
 * Provides a beauty control panel whose two radio buttons switch a two-page pager of skin and
 * face-shape lists, with a shared seek bar that edits the selected item's value. Values live in
 * OfcFaceBeautySource: seek-bar drags are scaled into that store and sent to BeautyParamListener,
 * and updateBeautyStatus reads the store back to position the bar whenever the tab, item or reset
 * changes. Construction inflates the layout and wires listeners, but setupPager must then be
 * called to build the pages. applyMode picks the photo, record or beauty mode, which decides which
 * bottom button shows, what it does and whether record-time updates are applied.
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
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.faceunity.ui.R
import com.faceunity.ui.adapter.BeautySkinAdapter
import com.faceunity.ui.adapter.CommonViewPager2Adapter
import com.faceunity.ui.data.OfcFaceBeautySource
import com.faceunity.ui.fragment.OfcBeautySkinFragment
import com.faceunity.ui.seekbar.DiscreteSeekBar
import com.faceunity.ui.widget.TouchStateImageView
import com.faceunity.ui.widget.VideoRecordBtn
import lib.face.ui.listener.BeautyParamListener
import lib.face.ui.listener.PackUpClickListener
import lib.face.ui.listener.SwitchBeautyEnableListener
import app.core.AppHelper
import app.callback.ActionListener
import app.util.LogUtil
import app.util.TimeFormatter

class OfcFaceBeautyControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RadioGroup.OnCheckedChangeListener {

    private val tag = OfcFaceBeautyControlView::class.java.simpleName

    /**
     * Assigned only in setupPager; reading it before that call throws.
     */
    private lateinit var mAdapter: CommonViewPager2Adapter
    /**
     * Each setupPager call appends two pages here before the adapter is built from the list.
     */
    private val fragments = mutableListOf<Fragment>()

    /**
     * Gets every value change from seek-bar drags and resets; when null, edits still reach
     * OfcFaceBeautySource but no callback is made.
     */
    private var callback: BeautyParamListener? = null
    /**
     * Read by CompareTouchStateListener, which is nested, so it can use this private field.
     */
    private var compareListener: SwitchBeautyEnableListener? = null
    var mPackUpClickListener: PackUpClickListener? = null

    @JvmField
    var recordListener: VideoRecordBtn.VideoRecordListener? = null
    @JvmField
    var photoListener: ActionListener? = null

    /**
     * Starts in photo mode, so the take-photo button calls onTakePhoto until applyMode picks
     * another mode.
     */
    private var mCurrentCheckedType: Int = 3 // 1美颜 2录制 3拍照


    init {
        // The view lookups that follow all search this inflated tree, so inflation must come
        // first.
        LayoutInflater.from(context).inflate(R.layout.fui_view_ofc_face_beauty_control, this, true)
        bindListeners()
        initRecoverView()
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // A checkedId of -1 means the group was cleared, so the pager and seek bar are left as
        // they are.
        if (checkedId != -1 && findViewById<ViewPager2>(R.id.vp) != null) {
            LogUtil.debug(tag, "onCheckedChanged checkedId = $checkedId")
            when (checkedId) {
                // Passing false switches pages with no animation; page 0 is the skin fragment and
                // page 1 the shape fragment, matching the order setupPager adds them.
                R.id.rb_skin -> findViewById<ViewPager2>(R.id.vp).setCurrentItem(0, false)
                R.id.rb_shape -> findViewById<ViewPager2>(R.id.vp).setCurrentItem(1, false)
            }
            // Each tab keeps its own current type in OfcFaceBeautySource, so the bar is
            // repositioned to the newly visible tab's value.
            updateBeautyStatus()
        }
    }


    fun setupPager(
        activity: FragmentActivity,
        callback: BeautyParamListener?,
        compareListener: SwitchBeautyEnableListener?
    ) {
        this.callback = callback
        this.compareListener = compareListener

        // Both pages are the same fragment class, told apart only by their title string, and share
        // skinListener so picking an item in either one refreshes the seek bar.
        fragments.add(
            OfcBeautySkinFragment.newInstance(
                AppHelper.instance.getString(R.string.beauty_radio_skin_beauty)
            ).setItemListener(skinListener)
        )
        fragments.add(
            OfcBeautySkinFragment.newInstance(
                AppHelper.instance.getString(R.string.beauty_radio_face_shape)
            ).setItemListener(skinListener)
        )

        mAdapter = CommonViewPager2Adapter(activity, fragments)
        findViewById<ViewPager2>(R.id.vp)?.let {
            it.adapter = mAdapter
            // Keeping every page offscreen stops the other tab's fragment from being destroyed on
            // a switch.
            it.offscreenPageLimit = fragments.size
            // Swiping is off, so only the radio buttons in onCheckedChanged change pages.
            it.isUserInputEnabled = false
        }
    }

    fun setRecordTime(millis: Long) {
        // Updates are dropped while the panel is hidden or outside record mode.
        if (visibility == View.GONE || mCurrentCheckedType != 2) return
        findViewById<TextView>(R.id.tv_record_time)?.let {
            // Zero millis clears the label rather than showing a formatted zero.
            it.text = if (millis == 0L) "" else TimeFormatter.instance.formatMinutesSeconds(millis)
        }
        findViewById<VideoRecordBtn>(R.id.vr_btn)?.let {
            it.setRecordMillis(millis)
        }
    }

    /**
     * Shows or hides the time label and puts the record button into or out of its recording state
     * together; the label uses INVISIBLE so the layout does not shift.
     */
    fun setRecordTimeVisible(visible: Boolean) {
        if (visibility == View.GONE || mCurrentCheckedType != 2) return
        findViewById<TextView>(R.id.tv_record_time)?.let {
            it.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
        findViewById<VideoRecordBtn>(R.id.vr_btn)?.let {
            it.setRecording(visible)
        }
    }

    /**
     * Values other than 1, 2 and 3 are still stored, but then no views change and the photo button
     * does nothing.
     */
    fun applyMode(mode: Int) {
        this.mCurrentCheckedType = mode
        when (mode) {
            1 -> {
                findViewById<ImageView>(R.id.iv_take_photo)?.let {
                    it.setImageResource(R.mipmap.fui_ic_wx_beauty)
                    it.visibility = View.VISIBLE
                }
                findViewById<Group>(R.id.group_record)?.visibility = View.GONE
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_take_photo)?.let { it.visibility = View.INVISIBLE }
                findViewById<Group>(R.id.group_record)?.visibility = View.VISIBLE
                // The record listener is read at call time, so recordListener must be set before
                // applyMode(2) for the button to get it.
                findViewById<VideoRecordBtn>(R.id.vr_btn)?.setVideoRecordListener(recordListener)
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_take_photo)?.let {
                    it.setImageResource(R.mipmap.fui_ic_take_photo)
                    it.visibility = View.VISIBLE
                }
                findViewById<Group>(R.id.group_record)?.visibility = View.GONE
            }
        }
    }

    private fun bindListeners() {
        // Checked before the group listener is attached, so this first selection does not run
        // onCheckedChanged.
        findViewById<RadioButton>(R.id.rb_skin)?.isChecked = true
        findViewById<RadioGroup>(R.id.rg)?.setOnCheckedChangeListener(this)
        findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar)?.setOnProgressChangeListener(object : DiscreteSeekBar.OnSimpleProgressChangeListener() {
            override fun onProgressChanged(
                seekBar: DiscreteSeekBar?, value: Int, fromUser: Boolean
            ) {
                seekBar ?: return

                // Maps the bar to 0..1 assuming a span of 100 steps above min, e.g. min 0 and
                // value 70 give 0.7.
                val valueF: Float = (value - seekBar.min) * 1.0f / 100
                LogUtil.debug(tag, "OnSimpleProgressChangeListener value = $value; valueF = $valueF; fromUser = $fromUser")
                if (!fromUser) return // 过滤非人为产生的回调

                // The checked tab decides whether the drag edits the current skin or the current
                // shape type.
                when (findViewById<RadioGroup>(R.id.rg)?.checkedRadioButtonId) {
                    R.id.rb_skin -> {
                        val type = OfcFaceBeautySource.mCurrentBeautySkinType
                        val range = OfcFaceBeautySource.getAttributeMaxRangeByType(type)
                        // Scales the fraction into the type's own range: 0.7 with a range of 2.0
                        // gives 1.4, which is stored and then sent on.
                        val finalValueF = valueF * range
                        LogUtil.debug(tag, "OnSimpleProgressChangeListener type = $type; range = $range; finalValueF = $finalValueF")
                        OfcFaceBeautySource.setBeautySkinValue(finalValueF)
                        callback?.onBeautyValueChanged(type, finalValueF)
                    }
                    R.id.rb_shape -> {
                        val type = OfcFaceBeautySource.mCurrentBeautyShapeType
                        val range = OfcFaceBeautySource.getAttributeMaxRangeByType(type)
                        val finalValueF = valueF * range
                        LogUtil.debug(tag, "OnSimpleProgressChangeListener type = $type; range = $range; finalValueF = $finalValueF")
                        OfcFaceBeautySource.setBeautyShapeValue(finalValueF)
                        callback?.onBeautyValueChanged(type, finalValueF)
                    }
                }
            }
        })
        findViewById<TextView>(R.id.tv_reset)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (findViewById<RadioGroup>(R.id.rg)?.checkedRadioButtonId) {
                    R.id.rb_skin -> {
                        // After the store is reset, every entry in the skin map is pushed to the
                        // callback, not just the current type, so the listener matches the reset
                        // store.
                        OfcFaceBeautySource.resetBeautySkinParams()
                        callback?.let {
                            OfcFaceBeautySource.beautySkinMap.forEach { (type, v) ->
                                it.onBeautyValueChanged(type, v.toFloat())
                            }
                        }
                    }
                    R.id.rb_shape -> {
                        OfcFaceBeautySource.resetBeautyShapeParams()
                        callback?.let {
                            OfcFaceBeautySource.beautyShapeMap.forEach { (type, v) ->
                                it.onBeautyValueChanged(type, v.toFloat())
                            }
                        }
                    }
                }
                // Runs after the reset so the bar shows the current type's reset value.
                updateBeautyStatus()
            }

        })
        findViewById<TouchStateImageView>(R.id.tsi_compare)?.let { tsi ->
            tsi.setOnTouchStateListener(CompareTouchStateListener(tsi, this))
        }
        findViewById<ImageView>(R.id.iv_pack_up)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Hides the panel first, then tells the listener; this also makes setRecordTime
                // and setRecordTimeVisible ignore later calls.
                visibility = View.GONE
                mPackUpClickListener?.onPackUp()
            }
        })
        findViewById<ImageView>(R.id.iv_take_photo)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The same button does different things by mode: mode 1 calls the photo listener's
                // apply callback, mode 3 takes a photo, and in mode 2 the button is invisible.
                when(mCurrentCheckedType){
                    1 -> {
                        photoListener?.onApplyToWeChat()
                    }
                    3 -> {
                        photoListener?.onTakePhoto()
                    }
                }
            }
        })


        findViewById<VideoRecordBtn>(R.id.vr_btn)?.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event == null) return false

                // Returning true consumes every touch; only the finger lifting hides the panel and
                // calls onPackUp with true.
                if (event.action == MotionEvent.ACTION_UP) {
                    visibility = View.GONE
                    mPackUpClickListener?.onPackUp(true)
                }
                return true
            }
        })
    }

    private fun updateBeautyStatus() {
        if (findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar) != null) {
            findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar).visibility = View.VISIBLE
            // Stays 0 when the store has no value for the current type, so the bar then goes to 0.
            var progress = 0

            when (findViewById<RadioGroup>(R.id.rg)?.checkedRadioButtonId) {
                R.id.rb_skin -> {
                    val type = OfcFaceBeautySource.mCurrentBeautySkinType
                    val valueF = OfcFaceBeautySource.getBeautySkinValue(type)?.toFloat()
                    if (valueF != null) {
                        val range = OfcFaceBeautySource.getAttributeMaxRangeByType(type)
                        // Reverses the drag scaling: value 1.0 with range 2.0, min 0 and max 100
                        // gives progress 50.
                        progress =
                            ((valueF / range) * (findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar).max - findViewById<DiscreteSeekBar>(
                                R.id.beauty_seek_bar
                            ).min) + findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar).min).toInt()
                        LogUtil.debug(tag, "updateBeautyStatus check 美肤 >>> valueF = $valueF; range = $range; progress = $progress")
                    }
                }
                R.id.rb_shape -> {
                    val type = OfcFaceBeautySource.mCurrentBeautyShapeType
                    val valueF = OfcFaceBeautySource.getBeautyShapeValue(type)?.toFloat()
                    if (valueF != null) {
                        val range = OfcFaceBeautySource.getAttributeMaxRangeByType(type)
                        progress =
                            ((valueF / range) * (findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar).max - findViewById<DiscreteSeekBar>(
                                R.id.beauty_seek_bar
                            ).min) + findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar).min).toInt()
                        LogUtil.debug(tag, "updateBeautyStatus check 美型 >>> valueF = $valueF; range = $range; progress = $progress")
                    }
                }
            }
            // Set with no user flag, so the seek-bar listener returns early and no value is
            // written back.
            findViewById<DiscreteSeekBar>(R.id.beauty_seek_bar).setProgress(progress)
        }
    }

    /**
     * Fills the shared reset entry with the recover icon and label and makes tv_reset visible.
     */
    private fun initRecoverView() {
        findViewById<ImageView>(R.id.image)?.setImageResource(R.mipmap.icon_control_recover)
        findViewById<TextView>(R.id.title)?.let {
            it.text = AppHelper.instance.getString(R.string.recover)
        }
        findViewById<TextView>(R.id.tv_reset)?.visibility = View.VISIBLE
    }

    /**
     * Declared after the init block, so it is still null during construction; it is only read in
     * setupPager, after construction finishes.
     */
    private val skinListener = object : BeautySkinAdapter.OnBeautySkinSelectedListener {
        override fun onBeautySkinSelected(bigType: String, beautyType: String) {
            LogUtil.debug(tag, "onBeautySkinSelected bigType = $bigType; beautyType = $beautyType")
            updateBeautyStatus()
        }
    }

    /**
     * Press and hold compare: while the finger is down the icon dims to 0.7 and beauty is switched
     * off, and lifting or cancelling restores full opacity and switches it back on.
     */
    private class CompareTouchStateListener(
        private val imageView: TouchStateImageView, private val controlView: OfcFaceBeautyControlView
    ) : TouchStateImageView.TouchStateListener {

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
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
            // Consuming every event keeps the ACTION_UP or ACTION_CANCEL for this view, so beauty
            // is always switched back on.
            return true
        }
    }
}
