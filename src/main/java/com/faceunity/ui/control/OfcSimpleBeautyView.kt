/*
 * Shows a horizontal list of beauty items of one type. loadData builds a fresh BeautySkinAdapter,
 * attaches it to the RecyclerView, fills it from OfcBeautyEnum and selects the first item. The
 * selection listener is copied into the adapter only inside loadData, so it must be set
 * beforehand.
 */
package com.faceunity.ui.control

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.ui.R
import com.faceunity.ui.adapter.BeautySkinAdapter
import com.faceunity.ui.data.OfcBeautyEnum
import app.util.LogUtil

/**
 * 类描述：美颜控制类
 */
class OfcSimpleBeautyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val logTag = OfcSimpleBeautyView::class.java.simpleName

    private var selectedListener: BeautySkinAdapter.OnBeautySkinSelectedListener? = null
    private lateinit var mAdapter: BeautySkinAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.fui_fragment_ofc_beauty_skin, this, true)
    }

    /**
     * @param type:美颜或者美型
     */
    fun loadData(type: String) {
        LogUtil.debug(logTag, "loadData type = $type")
        // Every call replaces the adapter, so reloading also drops any earlier selection state.
        mAdapter = BeautySkinAdapter()
        mAdapter.setOnItemListener(selectedListener)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv)?.adapter = mAdapter
        // Declares that content changes do not alter the RecyclerView's own size.
        findViewById<RecyclerView>(R.id.rv)?.setHasFixedSize(true)
        val data = OfcBeautyEnum.getBeautyListByType(type)
        mAdapter.setList(data)
        // Each load starts with the first item selected.
        mAdapter.selectPosition(0)
    }

    fun setBeautySkinSelectedListener(beautySkinSelectedListener: BeautySkinAdapter.OnBeautySkinSelectedListener?) {
        selectedListener = beautySkinSelectedListener
    }
}
