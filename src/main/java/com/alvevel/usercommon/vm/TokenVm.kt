/*
 * Logs in with a mobile number and a verification code, copies fields of the response into
 * KvStore, then publishes the response. buildRequestBody wraps both inputs in a LoginResp.Login
 * that Gson turns into JSON. doLogin sends it and on success writes the token that the other view
 * models read.
 */
package com.alvevel.usercommon.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.KvStore
import com.google.gson.Gson
import com.alvevel.usercommon.entity.LoginResp
import com.alvevel.usercommon.net.launchWithFilter
import com.misatia.scommon.base.BaseViewModel
import okhttp3.MediaType
import okhttp3.RequestBody
import user.api.ApiClient

class TokenVm : BaseViewModel() {
    private val loginData: MutableLiveData<LoginResp.Login> = MutableLiveData()

    /**
     * A read-only view of loginData, so only this class can set the result.
     */
    val loginResult: LiveData<LoginResp.Login>
        get() = loginData

    private fun buildRequestBody(mobile: String, vercode: String): RequestBody {
        val gson = Gson()
        return RequestBody.create(
                MediaType.parse("application/json"),
                gson.toJson(LoginResp.Login().apply {
                    this.mobile = mobile
                    ver_code = vercode
                })
        )
    }

    fun doLogin(mobile: String, code: String) {
        val body = buildRequestBody(mobile, code)
        launchWithFilter({ ApiClient.api.login(body) }, { resp ->
            KvStore.instance.putString("user.level", resp?.level)
            KvStore.instance.putString("user.shareUrl", resp?.shareUrl)
            KvStore.instance.putString("user.token", resp?.token)
            KvStore.instance.putString("user.CSJSwitchAdvertSwitch", resp?.CSJSwitchAdvertSwitch)
            KvStore.instance.putString("user.OpenBindMobile", resp?.OpenBindMobile)
            KvStore.instance.putString("user.appUpdate", resp?.appUpdate)
            loginData.value = resp
        })
    }
}
