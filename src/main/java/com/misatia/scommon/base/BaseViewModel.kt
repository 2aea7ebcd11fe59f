/*
 * Carries UI state events from a ViewModel to its screen through one MutableLiveData. The loading
 * helpers and postState all route through setState, and screens subscribe with observeState.
 */
package com.misatia.scommon.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.misatia.scommon.entity.StateEvent

/**
 * 所有ViewModel的基类，提供基本的状态管理（加载中、关闭加载等）
 */
abstract class BaseViewModel : ViewModel() {

    val tag = javaClass.simpleName

    /** 通用状态LiveData，用于向UI传递加载、隐藏等状态 */
    val stateLiveData = MutableLiveData<StateEvent>()

    /** 显示加载 */
    fun showLoading(msg: String = "") {
        setState(StateEvent.LOADING, msg)
    }

    /** 隐藏加载 */
    fun hideLoading() {
        setState(StateEvent.DISMISS, "")
    }

    fun postState(type: Int, msg: String) {
        setState(type, msg)
    }

    /**
     * 监听状态变更
     */
    fun observeState(lifecycleOwner: LifecycleOwner, observer: Observer<StateEvent>) {
        stateLiveData.observe(lifecycleOwner, observer)
    }

    /**
     * 设置当前状态到LiveData中
     */
    fun setState(type: Int, msg: String) {
        // Reuses the current StateEvent object, so an observer that kept an earlier event sees it
        // change; after LOADING then DISMISS there is one object whose type is DISMISS. setValue
        // needs the main thread, and so does postState, which calls setState.
        val event = stateLiveData.value ?: StateEvent(0, "")
        event.type = type
        event.msg = msg
        stateLiveData.value = event
    }


}
