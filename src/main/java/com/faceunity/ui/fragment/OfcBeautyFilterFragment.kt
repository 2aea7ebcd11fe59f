/*
 * Lists beauty filters in a horizontal RecyclerView, built when the base fragment calls its lazy
 * data hook. newInstance stores a filter group and a debug flag in the arguments, and the flag
 * decides whether the reset area is shown. Listeners set through the chained setters are kept in
 * fields until the list and the reset area use them.
 */
package com.faceunity.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.ui.R
import com.faceunity.ui.adapter.BeautyFilterAdapter
import com.faceunity.ui.data.OfcBeautyFilterEnum
import com.misatia.scommon.base.BaseLazyFragment
import app.util.LogUtil
import lib.face.ui.listener.OnResetListener

class OfcBeautyFilterFragment : BaseLazyFragment(R.layout.fui_fragment_ofc_beauty_filter) {

    private var resetListener: OnResetListener? = null
    private var itemListener: BeautyFilterAdapter.OnBeautyFilterSelectedListener? = null
    /**
     * Created only in lazyInitData; clearSelected checks isInitialized so it can be called safely
     * before the data has loaded.
     */
    private lateinit var mAdapter: BeautyFilterAdapter

    companion object {
        const val ARG_BIG_TYPE = "big_type"
        const val ARG_IS_FROM_DEBUG = "is_from_Debug"
        fun newInstance(bigType: String, isFromDebug: Boolean = false): OfcBeautyFilterFragment {
            val bundle = Bundle()
            bundle.putString(ARG_BIG_TYPE, bigType)
            bundle.putBoolean(ARG_IS_FROM_DEBUG, isFromDebug)
            val fragment = OfcBeautyFilterFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun lazyInitData() {
        // Missing arguments fall back to an empty group, which the branch below turns into the
        // full filter list.
        val bigType = arguments?.getString(ARG_BIG_TYPE) ?: ""
        val isFromDebug = arguments?.getBoolean(ARG_IS_FROM_DEBUG) ?: false
        LogUtil.debug(TAG, "loadData = $bigType; fromDebug= $isFromDebug")
        // The reset area is hidden with GONE, not INVISIBLE, unless the debug flag is set.
        view?.findViewById<ConstraintLayout>(R.id.cl_filter_reset)?.visibility = if (isFromDebug) View.VISIBLE else View.GONE
        mAdapter = BeautyFilterAdapter()
        // The item listener is copied into the adapter only here, so setItemListener must run
        // before lazy loading; a later call changes only the field and never reaches the adapter.
        mAdapter.setOnItemListener(itemListener)

        // Without an attached context, the RecyclerView is not bound and the adapter gets no list.
        context?.let {
            val layoutManager = LinearLayoutManager(it, RecyclerView.HORIZONTAL, false)
            view?.findViewById<RecyclerView>(R.id.rv)?.layoutManager = layoutManager
            view?.findViewById<RecyclerView>(R.id.rv)?.adapter = mAdapter
            view?.findViewById<RecyclerView>(R.id.rv)?.setHasFixedSize(true)
            val list = if (bigType.isEmpty()) {
                // 加载全部滤镜
                OfcBeautyFilterEnum.getAllFilterList()
            } else {
                OfcBeautyFilterEnum.getFilterListByBigType(bigType)
            }
            mAdapter.setList(list)
        }
    }


    fun clearSelected() {
        // Before lazyInitData has run, there is no adapter and nothing to clear.
        if (this::mAdapter.isInitialized.not()) return
        mAdapter.clearSelected()
    }

    fun setResetListener(listener: OnResetListener): OfcBeautyFilterFragment {
        this.resetListener = listener
        return this
    }

    fun setItemListener(listener: BeautyFilterAdapter.OnBeautyFilterSelectedListener?): OfcBeautyFilterFragment {
        this.itemListener = listener
        return this
    }


    override fun initView(view: View, savedInstanceState: Bundle?) {
        LogUtil.debug(TAG, "initView")
        // resetListener is read when the area is tapped, so setResetListener works before or after
        // this view is set up.
        this.view?.findViewById<ConstraintLayout>(R.id.cl_filter_reset)?.setOnClickListener {
            resetListener?.onReset()
        }
    }
}
