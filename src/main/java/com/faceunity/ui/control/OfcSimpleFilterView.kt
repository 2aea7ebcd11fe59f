/*
 * Shows a horizontal, scrollable row of beauty filters inside a FrameLayout whose layout is
 * inflated at construction. Callers set a selection listener, then call loadData with a category;
 * loadData builds a fresh adapter, attaches it to the list and fills it from the filter enum.
 */
package com.faceunity.ui.control

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.faceunity.ui.R
import com.faceunity.ui.adapter.BeautyFilterAdapter
import com.faceunity.ui.data.OfcBeautyFilterEnum

import app.model.FilterBean
import app.util.LogUtil

import kotlinx.android.synthetic.main.fui_fragment_ofc_beauty_filter.view.*

class OfcSimpleFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val TAG = OfcSimpleFilterView::class.java.simpleName

    // Assigned only in loadData, so reading it before the first call throws.
    private lateinit var mAdapter: BeautyFilterAdapter
    private var selectedListener: BeautyFilterAdapter.OnBeautyFilterSelectedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.fui_fragment_ofc_beauty_filter, this, true)
    }

    fun loadData(type: String) {
        LogUtil.debug(TAG, "loadData type = $type")
        // Each call replaces the adapter, which takes whatever listener is stored at this moment.
        mAdapter = BeautyFilterAdapter().apply {
            setOnItemListener(selectedListener)
        }

        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rv?.layoutManager = layoutManager
        rv?.adapter = mAdapter
        rv?.setHasFixedSize(true)

        // An empty type shows every filter, otherwise only the filters of that category
        var beautyLists: List<FilterBean> = if (TextUtils.isEmpty(type)) {
            OfcBeautyFilterEnum.getAllFilterList()
        } else {
            OfcBeautyFilterEnum.getFilterListByBigType(type)
        }
        mAdapter.setList(beautyLists)
    }

    fun setBeautyFilterSelectedListener(listener: BeautyFilterAdapter.OnBeautyFilterSelectedListener?) {
        // The listener is only stored here; an adapter already built keeps the old listener until
        // loadData runs again.
        selectedListener = listener
    }
}
