/*
 * Declares a single suspending Retrofit POST that sends a caller-built JSON body to the callback
 * endpoint and returns a nullable ApiResult of BdData.
 */
package user.api

import com.alvevel.usercommon.entity.BdData
import com.alvevel.usercommon.net.ApiResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface CallbackApi {
    @POST("api/callback-func2")
    @Headers("Content-Type: application/json")
    suspend fun postCallback(@Body params: RequestBody?): ApiResult<BdData>?
}
