/*
 * Shows the beauty options of one type in a horizontal RecyclerView, built when the base fragment
 * calls its lazy data hook. Arguments from newInstance give the type and a debug flag; the flag
 * both shows the reset area and is passed to the adapter. After loading, the first option is
 * selected, and item and reset taps go to listeners set through the chained setters.
 */
package com.faceunity.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.ui.R
import com.faceunity.ui.adapter.BeautySkinAdapter
import com.faceunity.ui.data.OfcBeautyEnum
import com.misatia.scommon.base.BaseLazyFragment
import app.util.LogUtil
import lib.face.ui.listener.OnResetListener

class OfcBeautySkinFragment : BaseLazyFragment(R.layout.fui_fragment_ofc_beauty_skin) {

    private var resetListener: OnResetListener? = null
    private var itemListener: BeautySkinAdapter.OnBeautySkinSelectedListener? = null
    private lateinit var mAdapter: BeautySkinAdapter

    companion object {
        const val ARG_BEAUTY_TYPE = "beauty_type"
        const val ARG_IS_FROM_DEBUG = "is_from_Debug"
        fun newInstance(type: String, isFromDebug: Boolean = false): OfcBeautySkinFragment {
            val fragment = OfcBeautySkinFragment()
            val bundle = Bundle()
            bundle.putString(ARG_BEAUTY_TYPE, type)
            bundle.putBoolean(ARG_IS_FROM_DEBUG, isFromDebug)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun lazyInitData() {
        // A missing type becomes an empty string and is passed to getBeautyListByType as it is,
        // with no branch for it.
        val beautyType = arguments?.getString(ARG_BEAUTY_TYPE) ?: ""
        val isFromDebug = arguments?.getBoolean(ARG_IS_FROM_DEBUG) ?: false
        LogUtil.debug(TAG, "loadData = $beautyType; fromDebug = $isFromDebug")
        view?.findViewById<ConstraintLayout>(R.id.cl_beauty_reset)?.visibility = if (isFromDebug) View.VISIBLE else View.GONE
        mAdapter = BeautySkinAdapter(isFromDebug)
        // The item listener is copied into the adapter only once, here, so setItemListener has to
        // be called before lazy loading.
        mAdapter.setOnItemListener(itemListener)
        // Without an attached context, nothing is bound and no item gets selected.
        context?.let {
            val layoutManager = LinearLayoutManager(it, RecyclerView.HORIZONTAL, false)
            view?.findViewById<RecyclerView>(R.id.rv)?.layoutManager = layoutManager
            view?.findViewById<RecyclerView>(R.id.rv)?.adapter = mAdapter
            view?.findViewById<RecyclerView>(R.id.rv)?.setHasFixedSize(true)

            val beautyList = OfcBeautyEnum.getBeautyListByType(beautyType)
            mAdapter.setList(beautyList)
            // The selection is set only after setList, so that position 0 refers to the new list.
            mAdapter.selectPosition(0)
        }
    }

    fun setResetListener(listener: OnResetListener): OfcBeautySkinFragment {
        this.resetListener = listener
        return this
    }

    fun setItemListener(listener: BeautySkinAdapter.OnBeautySkinSelectedListener?): OfcBeautySkinFragment {
        this.itemListener = listener
        return this
    }


    override fun initView(view: View, savedInstanceState: Bundle?) {
        LogUtil.debug(TAG, "initView")
        // resetListener is read at tap time, so a reset listener set after the view is created is
        // still called.
        this.view?.findViewById<ConstraintLayout>(R.id.cl_beauty_reset)?.setOnClickListener {
            resetListener?.onReset()
        }
    }
}
