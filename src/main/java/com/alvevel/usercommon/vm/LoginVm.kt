/*
 * Handles phone-number login for a screen. Each public method serializes a LoginResp.Login or
 * ReqBase to a JSON body and gives launchWithFilter an ApiClient.api call plus a success handler,
 * which posts the reply to a LiveData. doLogin and bindMobile both save the token, mobile, level
 * and uid to KvStore and then post to loginLiveData, so one observer serves both flows. getSMS and
 * doLogout only post their replies, and do so without the loading indicator.
 */
package com.alvevel.usercommon.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alvevel.usercommon.entity.LoginResp
import com.alvevel.usercommon.net.launchWithFilter
import com.misatia.scommon.base.BaseViewModel
import com.misatia.scommon.base.ReqBase
import app.util.KvStore
import user.api.ApiClient
import okhttp3.MediaType
import okhttp3.RequestBody

class LoginVm : BaseViewModel() {
    val smsLiveData = MutableLiveData<LoginResp.Login>()
    val loginLiveData = MutableLiveData<LoginResp.Login>()

    val logoutLiveData = MutableLiveData<LoginResp.Login>()
    fun doLogin(mobile: String, code: String) {
        val body = createRequestBody(mobile, code)

        launchWithFilter({
            ApiClient.api.login(body)
        }, {
            // The reply may be null, so a null token, level or uid is passed on to KvStore as is.
            // The values are stored before loginLiveData fires, so observers can already read them
            // from KvStore.
            KvStore.putString("user.token", it?.token)
            KvStore.putString("user.mobile", mobile)
            KvStore.putString("user.level", it?.user?.level)
            KvStore.putString("user.uid", it?.user?.id)
            loginLiveData.value = it
        }, showLoading = true)
    }

    fun getSMS(mobile: String) {
        val login = LoginResp.Login()
        // Only mobile is set here, so ver_code keeps whatever default the entity gives it.
        login.mobile = mobile
        val gson = Gson()
        val json = gson.toJson(login)
        val body = RequestBody.create(MediaType.parse("application/json"), json)

        launchWithFilter({
            ApiClient.api.getMobileCode(body)
        }, {
            smsLiveData.value = it
        }, showLoading = false)
    }

    fun doLogout() {
        // The body is just a default ReqBase serialized to JSON, with no fields set by this
        // method.
        val request = ReqBase()
        val gson = Gson()
        val json = gson.toJson(request)
        val body = RequestBody.create(MediaType.parse("application/json"), json)

        launchWithFilter({
            ApiClient.api.logout(body)
        }, {
            logoutLiveData.value = it
        }, showLoading = false)
    }

    /**
     * Shared by doLogin and bindMobile so both send the same JSON shape.
     */
    private fun createRequestBody(mobile: String, code: String): RequestBody {
        val gson = Gson()
        val login = LoginResp.Login()
        login.mobile = mobile
        login.ver_code = code
        val json = gson.toJson(login)
        return RequestBody.create(MediaType.parse("application/json"), json)
    }

    fun bindMobile(mobile: String, code: String) {
        val body = createRequestBody(mobile, code)

        launchWithFilter({
            ApiClient.api.bindMobile(body)
        }, {
            KvStore.putString("user.token", it?.token)
            KvStore.putString("user.mobile", mobile)
            KvStore.putString("user.level", it?.user?.level)
            KvStore.putString("user.uid", it?.user?.id)
            // This posts to the same LiveData as doLogin, so its observers cannot tell a bind from
            // a login.
            loginLiveData.value = it
        }, showLoading = true)
    }
}
