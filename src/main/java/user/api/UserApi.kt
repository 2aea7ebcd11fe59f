/*
 * Declares the Retrofit endpoints for login, mobile binding, user info, app start and update,
 * goods, payment, orders and worker lists. Every endpoint is a suspending POST with a JSON
 * Content-Type header and a RequestBody built by the caller. Each result is wrapped in ApiResult
 * around the entity type that endpoint parses. login, getMobileCode, appStart and getGoodsList
 * declare a nullable result, so callers must null-check those, while the other endpoints are typed
 * non-null.
 */
package user.api

import com.alvevel.usercommon.entity.FeedbackResp
import com.alvevel.usercommon.entity.GoodsResp
import com.alvevel.usercommon.entity.LoginResp
import com.alvevel.usercommon.entity.OrderResp
import com.alvevel.usercommon.entity.PayResp
import com.alvevel.usercommon.entity.ReplyResp
import com.alvevel.usercommon.entity.UpdateEntity
import com.alvevel.usercommon.net.ApiResult
import com.misatia.scommon.entity.UserResp
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface UserApi {
    /**
     * login, bindMobile, getMobileCode and logout all parse LoginResp.Login, so one handler can
     * read any of their results.
     */
    @POST("v2/user/login2")
    @Headers("Content-Type: application/json")
    suspend fun login(@Body params: RequestBody?): ApiResult<LoginResp.Login>?

    @POST("v2/api/bind-mobile")
    @Headers("Content-Type: application/json")
    suspend fun bindMobile(@Body params: RequestBody?): ApiResult<LoginResp.Login>

    /**
     * loginSwitch parses its data as a plain String rather than an entity.
     */
    @POST("v2/api/login-switch")
    @Headers("Content-Type: application/json")
    suspend fun loginSwitch(@Body params: RequestBody?): ApiResult<String>

    @POST("v2/api/get-mobile-code")
    @Headers("Content-Type: application/json")
    suspend fun getMobileCode(@Body params: RequestBody?): ApiResult<LoginResp.Login>?

    @POST("v2/user/logout")
    @Headers("Content-Type: application/json")
    suspend fun logout(@Body params: RequestBody?): ApiResult<LoginResp.Login>

    /**
     * Paths carry numeric suffixes such as get-user-info3 and get-goods-list2; changing one makes
     * the call reach a different server handler.
     */
    @POST("v2/user/get-user-info3")
    @Headers("Content-Type: application/json")
    suspend fun getUserInfo(@Body body: RequestBody?): ApiResult<UserResp.User>

    @POST("v2/user/app-start")
    @Headers("Content-Type: application/json")
    suspend fun appStart(@Body params: RequestBody?): ApiResult<UserResp>?

    @POST("v2/api/update-app")
    @Headers("Content-Type: application/json")
    suspend fun updateApp(@Body params: RequestBody?): ApiResult<UpdateEntity>

    @POST("v2/goods/get-goods-list2")
    @Headers("Content-Type: application/json")
    suspend fun getGoodsList(@Body body: RequestBody?): ApiResult<GoodsResp.Goods>?

    @POST("v2/pay/pay")
    @Headers("Content-Type: application/json")
    suspend fun pay(@Body params: RequestBody?): ApiResult<PayResp.VOPay>

    @POST("v2/api/get-order-list")
    @Headers("Content-Type: application/json")
    suspend fun getOrderList(@Body params: RequestBody?): ApiResult<List<OrderResp.Order>>

    /**
     * getWorkerList returns a list of ReplyResp.Reply, while addWorkerOrder returns a single
     * FeedbackResp.Feedback for the posted body.
     */
    @POST("v2/api/get-worker-list")
    @Headers("Content-Type: application/json")
    suspend fun getWorkerList(@Body params: RequestBody?): ApiResult<List<ReplyResp.Reply>>

    @POST("v2/api/add-worker-order")
    @Headers("Content-Type: application/json")
    suspend fun addWorkerOrder(@Body body: RequestBody?): ApiResult<FeedbackResp.Feedback>
}
