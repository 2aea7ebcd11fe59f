/*
 * Gives fragments the same setup as the activity base: onCreateView inflates getLayoutId, then
 * onViewCreated fetches the ViewModel, runs initView, initEvent and initData, and observes state
 * against the view lifecycle. The ViewModel comes from the host activity's store, so it shares one
 * instance and one state LiveData with the activity and with any sibling fragment of the same
 * type. The loading popup and view cache work as in the activity, and the cache is emptied in
 * onDestroyView so a recreated view is not served stale views. Subclasses must also implement
 * onClick from View.OnClickListener.
 */
package com.misatia.scommon.base

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.misatia.scommon.R
import com.misatia.scommon.entity.StateEvent
import java.lang.reflect.ParameterizedType

/**
 * Fragment基类，整合了：
 * 1. ViewModel初始化
 * 2. 常规UI操作（设置点击事件、加载弹窗等）
 * 3. 视图缓存
 */
abstract class BaseFragment<VM : BaseViewModel> : Fragment(), View.OnClickListener {

    /**
     * 当前Fragment对应的ViewModel
     */
    lateinit var viewModel: VM

    val vm: VM get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetched after the view exists and before initView, so all three init methods can use
        // viewModel.
        viewModel = createViewModel()
        initView()
        // 访问宿主Activity以完成懒加载初始化
        hostActivity.hasWindowFocus()
        initEvent()
        initData()


        // Bound to the view's lifecycle, so a recreated view does not add a second observer.
        viewModel.observeState(viewLifecycleOwner, Observer { event ->
            when (event.type) {
                // Only LOADING and DISMISS are handled; other event types are ignored here rather
                // than shown as a toast.
                StateEvent.LOADING -> showLoading(event.msg)
                StateEvent.DISMISS -> hideLoading()
            }
        })
    }

    // region [ViewModel创建]
    @Suppress("UNCHECKED_CAST")
    open fun createViewModel(): VM {
        val genericSuperclass = javaClass.genericSuperclass
        if (genericSuperclass is ParameterizedType) {
            val type = genericSuperclass.actualTypeArguments[0]
            val modelClass = type as? Class<VM> ?: BaseViewModel::class.java
            // Scoped to requireActivity() rather than to this fragment: an activity and a fragment
            // that both declare LoginViewModel receive the same object.
            viewModel = ViewModelProvider(requireActivity()).get(modelClass) as VM
        }
        return viewModel
    }
    // endregion

    // region [抽象方法]
    /**
     * Fragment布局ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化视图
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化监听
     */
    abstract fun initEvent()
    // endregion

    // region [加载弹窗]

    var loadingPopup: BasePopupView? = null
    /**
     * 展示全屏加载弹窗
     */
    fun showLoading(loadingMsg: String?) {
        // The earlier popup is dismissed before a new one replaces the reference.
        loadingPopup?.dismiss()
        // Uses the host activity as the popup context, and the str_loading resource when the
        // message is empty or null.
        loadingPopup = XPopup.Builder(requireActivity())
            .dismissOnTouchOutside(false)
            .asLoading(if (TextUtils.isEmpty(loadingMsg)) getString(R.string.str_loading) else loadingMsg)
            .show()
    }

    /**
     * 隐藏加载弹窗
     */
    fun hideLoading() {
        loadingPopup?.dismiss()
    }
    // endregion

    // region [点击事件批量设置]
    fun setOnClickListeners(onClickListener: View.OnClickListener, vararg views: View) {
        for (v in views) {
            v.setOnClickListener(onClickListener)
        }
    }
    // endregion

    // region [缓存View]
    private var viewCache: HashMap<Int, View?>? = null

    open fun findCachedView(viewId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[viewId]
        if (view == null) {
            // Before onCreateView or after onDestroyView there is no root view, so the result is
            // null and nothing is cached.
            val rootView = getView() ?: return null
            view = rootView.findViewById(viewId)
            cache[viewId] = view
        }
        return view
    }
    // endregion

    // region [清除缓存时机]
    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views from the destroyed hierarchy must not be returned for the next view, so the cache
        // is emptied here.
        clearViewCache()
    }
    // endregion



    // region [辅助属性：获取Activity]
    val hostActivity: FragmentActivity by lazy { requireActivity() }
    // endregion
}
