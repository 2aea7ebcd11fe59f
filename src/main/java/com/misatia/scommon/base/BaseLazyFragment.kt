/*
 * Defers a fragment's data loading until it is first resumed: the layout comes from the
 * constructor id or an overridden getLayoutId, initView runs once the view exists, and
 * lazyInitData runs on the first onResume after each view creation. The loaded flag ties these
 * steps together. onDestroyView resets the flag and empties the view cache, so a recreated view
 * loads again.
 */
package com.misatia.scommon.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.util.LogUtil

abstract class BaseLazyFragment(private val layoutId: Int = 0) : Fragment() {
    val TAG = javaClass.simpleName
    open fun getLayoutId(): Int = layoutId

    private var loaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtil.debug(TAG, "onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.debug(TAG, "onViewCreated")
        initView(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.debug(TAG, "onResume")
        loadDataOnce()
    }

    private fun loadDataOnce() {
        // Later resumes of the same view, such as returning from another screen, skip
        // lazyInitData.
        if (!loaded) {
            loaded = true
            lazyInitData()
        }
    }

    abstract fun initView(view: View, savedInstanceState: Bundle?)
    abstract fun lazyInitData()

    override fun onDestroyView() {
        LogUtil.debug(TAG, "onDestroyView")
        // Reset so that the next view created for this instance triggers lazyInitData once more.
        loaded = false
        super.onDestroyView()
        clearViewCache()
    }

    // region [缓存View]
    private var viewCache: HashMap<Int, View?>? = null
    open fun findCachedView(viewId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[viewId]
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(viewId)
            cache[viewId] = view
        }
        return view
    }

    // 缓存的清除
    open fun clearViewCache() {
        viewCache?.clear()
    }
    // endregion
}
