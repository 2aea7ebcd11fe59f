/*
 * Runs a network call for a view model: the task runs on the IO dispatcher inside viewModelScope,
 * and its reply goes to onSuccess or onError. The loading indicator is shown before the call and
 * hidden in finally when requested.
 */
package com.alvevel.usercommon.net

import androidx.lifecycle.viewModelScope
import app.common.core.constant.error.ApiExceptionHelper
import com.misatia.scommon.base.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun <T> BaseViewModel.launchWithFilter(
    taskOfRetrofit: suspend CoroutineScope.() -> ApiResult<T>?, onSuccess: suspend (T) -> Unit,
    onError: (Int, String) -> Unit = { code, msg -> postState(code, msg) },
    showLoading: Boolean = false
) {
    if (showLoading) showLoading()
    viewModelScope.launch {
        try {
            val result = withContext(Dispatchers.IO) {
                taskOfRetrofit()
            }!!
            if (result.isSuccessful()) {
                // Exceptions thrown by onSuccess are caught below and also reported via onError.
                onSuccess(result.data)
            } else {
                onError(result.error.toInt(), result.msg)
            }
        } catch (e: Exception) {
            val ext = ApiExceptionHelper.exception(e)
            onError(ext.errorCode, ext.errorMsg)
        } finally {
            if (showLoading) hideLoading()
        }
    }
}
