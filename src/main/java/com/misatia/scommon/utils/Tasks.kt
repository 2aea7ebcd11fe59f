package com.misatia.scommon.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs the block on the main thread while the owner lives; callbacks of other threads (SDKs, pay)
 * use it to touch views.
 */
fun LifecycleOwner.runInActivityScope(block: suspend CoroutineScope.() -> Unit) =
    lifecycleScope.launch(Dispatchers.Main, block = block)

fun launchTask(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit) = owner.runInActivityScope(block)

/**
 * Runs the block and logs whatever it throws.
 */
inline fun catching(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        LogUtil.warn(e)
    }
}

fun LifecycleOwner.launchCoroutine(block: suspend CoroutineScope.() -> Unit) = lifecycleScope.launch(block = block)
