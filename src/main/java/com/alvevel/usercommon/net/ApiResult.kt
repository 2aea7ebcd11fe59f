/*
 * Wraps a server reply whose error string "200" marks success.
 */
package com.alvevel.usercommon.net

import androidx.annotation.Keep

@Keep
class ApiResult<T> (val error: String, val msg: String, val data: T) {
    /**
     * 判断[error]内容是否为200，200就是成功
     */
    fun isSuccessful() = error == "200"
}
