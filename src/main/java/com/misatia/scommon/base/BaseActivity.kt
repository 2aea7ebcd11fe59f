/*
 * Gives every screen activity one shared startup sequence: onCreate sets the layout, gets the
 * ViewModel named by the subclass's type argument, runs initView, initEvent and initData, then
 * observes the ViewModel's state LiveData. That observer turns LOADING and DISMISS events into
 * showing and hiding a single loading popup, and shows the message of any other event as a toast.
 * The popup reference and a lazily built map from view id to View are the shared state behind the
 * loading and view-lookup helpers.
 */
package com.misatia.scommon.base

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.core.AppHelper
import app.util.setWhiteTextTheme
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.misatia.scommon.R
import com.misatia.scommon.entity.StateEvent
import com.umeng.analytics.MobclickAgent
import com.tbruyelle.rxpermissions3.RxPermissions
import java.lang.reflect.ParameterizedType

/**
 * Activity基类，负责：
 * 1. ViewModel初始化（通过泛型反射创建）
 * 2. 主题设置
 * 3. 加载状态管理
 * 4. 众多常用工具方法（findCachedView、setOnClickListeners等）
 *
 * 子类只需指定模板参数VM，并实现getLayoutId/initView/initEvent即可。
 */
abstract class BaseActivity<VM : BaseViewModel> : AppCompatActivity() {

    val tag = javaClass.simpleName

    /**
     * 当前Activity对应的ViewModel，通过反射创建。
     */
    lateinit var viewModel: VM

    val vm: VM get() = viewModel

    lateinit var rxPermissions: RxPermissions
    var loadingPopup: BasePopupView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Assigned before the init calls, so subclasses can use viewModel inside initView,
        // initEvent and initData.
        viewModel = createViewModel()
        rxPermissions = RxPermissions(this)

        // 使用白色设置主题
        setWhiteTextTheme(this, AppHelper.instance.getColor(R.color.white))

        // 分别初始化视图、事件、数据
        initView()
        initEvent()
        initData()

        // 观察ViewModel状态
        viewModel.observeState(this, Observer { event ->
            when (event.type) {
                // Any type other than LOADING or DISMISS goes to showToast, which shows only the
                // message.
                StateEvent.LOADING -> showLoading(event.msg)
                StateEvent.DISMISS -> hideLoading()
                else -> showToast(event.type, event.msg)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume are reported to the Umeng analytics agent so it can track time spent on
        // each screen.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    /**
     * 通过反射创建ViewModel实例
     */
    @Suppress("UNCHECKED_CAST")
    open fun createViewModel(): VM {
        // Reads the first type argument of the direct superclass: for class LoginActivity :
        // BaseActivity<LoginViewModel>() it is LoginViewModel. ViewModelProvider(this) keeps that
        // instance for this activity, so a configuration change returns the same object. When the
        // direct superclass has no type arguments nothing is assigned here, so such subclasses
        // must override this method.
        val genericSuperclass = javaClass.genericSuperclass
        if (genericSuperclass is ParameterizedType) {
            val type = genericSuperclass.actualTypeArguments[0]
            val modelClass = type as? Class<VM> ?: BaseViewModel::class.java
            viewModel = ViewModelProvider(this).get(modelClass) as VM
        }
        return viewModel
    }

    // region [UI扩展方法]

    // 缓存View，避免每次都findViewById
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 子类需实现，用于初始化视图
     */
    abstract fun initView()

    /**
     * 子类需实现，用于初始化事件
     */
    abstract fun initEvent()

    /**
     * 子类可重写，用于初始化数据
     */
    open fun initData() {}

    /**
     * 返回Activity布局ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 显示Toast
     */
    private fun showToast(code: Int, message: String) {
        // The code argument is not used; only the message is shown.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * 展示全屏加载弹窗
     */
    fun showLoading(loadingMsg: String?) {
        // Each call dismisses the popup shown before and builds a new one, so hideLoading always
        // reaches the one that shows.
        loadingPopup?.dismiss()
        // An empty or null message falls back to the built-in loading text; touches outside do not
        // close the popup, so only hideLoading or a later showLoading does.
        loadingPopup = XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .asLoading(if (TextUtils.isEmpty(loadingMsg)) "加载中..." else loadingMsg)
            .show()
    }

    /**
     * 隐藏加载弹窗
     */
    fun hideLoading() {
        loadingPopup?.dismiss()
    }

    /**
     * 为多个View批量设置点击监听
     */
    fun setOnClickListeners(onClickListener: View.OnClickListener, vararg views: View) {
        for (view in views) {
            view.setOnClickListener(onClickListener)
        }
    }

    /**
     * 缓存并返回View
     */
    open fun findCachedView(viewId: Int): View? {
        // The map is created on first use. A lookup that finds nothing stores null, and because
        // null counts as a miss, that id is searched again on the next call.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            cache[viewId] = view
        }
        return view
    }

    /**
     * 清除缓存
     */
    open fun clearViewCache() {
        // Cached views belong to the current content view, so this must be called if the layout is
        // replaced; nothing in this class calls it.
        viewCache?.clear()
    }

    // endregion
}
