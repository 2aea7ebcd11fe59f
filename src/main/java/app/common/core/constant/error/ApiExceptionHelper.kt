/*
 * Turns any failed request into an ApiException with a code and a message, so callers handle one
 * type. The when takes the first branch that matches, so an error that is already an ApiException
 * keeps its own code.
 */
package app.common.core.constant.error

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.misatia.scommon.net.ApiException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Maps a failed request to an ApiException. The codes collide neither with the backend's (101 is
 * "token invalid") nor with StateEvent's loading values.
 */
object ApiExceptionHelper {
    const val UNKNOWN = 1000
    const val NETWORK = 1001
    const val TIMEOUT = 1002
    const val PARSE = 1003

    fun exception(e: Throwable): ApiException = when (e) {
        is ApiException -> e
        is HttpException -> ApiException(e.code(), "服务器错误")
        is SocketTimeoutException -> ApiException(TIMEOUT, "连接超时")
        is ConnectException, is UnknownHostException -> ApiException(NETWORK, "网络连接失败")
        is JsonParseException, is MalformedJsonException, is NumberFormatException -> ApiException(PARSE, "数据解析错误")
        else -> ApiException(UNKNOWN, e.message ?: e.javaClass.simpleName)
    }
}
