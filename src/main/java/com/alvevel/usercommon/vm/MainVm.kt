/*
 * Holds screen state filled by three network calls: an app update check, a user info fetch and a
 * post of device identifiers. Each method serializes a request object with Gson into a JSON body
 * and hands a request block to launchWithFilter. On success it writes the result into a private
 * MutableLiveData, which is exposed read-only through a getter or property. The user fetch depends
 * on a token already saved under "user.token" in KvStore.
 */
package com.alvevel.usercommon.vm

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.KvStore
import app.util.LogUtil
import app.util.SystemUtil
import app.util.UserStore
import com.google.gson.Gson
import com.alvevel.usercommon.entity.BdData
import com.alvevel.usercommon.entity.UpdateEntity
import com.alvevel.usercommon.net.launchWithFilter
import com.misatia.scommon.base.BaseViewModel
import com.misatia.scommon.base.ReqBase
import com.misatia.scommon.entity.UserResp.User
import okhttp3.MediaType
import okhttp3.RequestBody
import user.api.ApiClient
import user.api.ApiProvider

class MainVm : BaseViewModel() {
    /**
     * Set to "0" once the device identifier post succeeds; the reply body itself is never read.
     */
    private val _postResult = MutableLiveData<String>()
    val postResult: LiveData<String>
        get() = _postResult

    private val userLiveData = MutableLiveData<User>()

    private val statusText = MutableLiveData<String>()
    fun getStatusText(): LiveData<String> {
        return statusText
    }

    private val errorMessage = MutableLiveData<String>()
    fun getErrorMessage(): LiveData<String> {
        return errorMessage
    }

    private val updateInfoLiveData = MutableLiveData<UpdateEntity>()

    /**
     * Sends a default ReqBase as the body. On failure the third lambda only logs the code and
     * message, so updateInfo keeps its previous value.
     */
    fun fetchUpdateInfo() {
        launchWithFilter({
            ApiClient.api.updateApp(
                RequestBody.create(MediaType.parse("application/json"), Gson().toJson(ReqBase())))
        }, {
            updateInfoLiveData.value = it
        }, { code, msg -> LogUtil.debug(tag, "code = $code;msg = $msg") })
    }

    val updateInfo: LiveData<UpdateEntity>
        get() = updateInfoLiveData

    fun fetchUserData() {
        val request = User().apply {
            // The token is read when the method is called, so a call made after login picks up the
            // freshly stored token.
            token = KvStore.instance.getString("user.token")
        }
        val requestBody = RequestBody.create(MediaType.parse("application/json"),
            Gson().toJson(request)
        )
        launchWithFilter({
            return@launchWithFilter ApiClient.api.getUserInfo(requestBody)
        }, {
            // A null reply is still posted to userLiveData, so observers must handle null, but
            // only a non-null user is cached in UserStore.
            if (it != null) UserStore.instance.saveUser(it)
            userLiveData.value = it
        })
    }

    val user: LiveData<User>
        get() = userLiveData


    /**
     * Collects device identifiers plus the caller's type into BdData and posts them through
     * ApiProvider instead of ApiClient.
     */
    fun postBd(context: Context, type: String) {
        val bdData = BdData()
        try {
            val imei = SystemUtil.getImei()
            // A null IMEI becomes the literal string "00" rather than staying null.
            bdData.imei = if (imei != null) "$imei" else "00"
            bdData.oaid = KvStore.instance.getString("OAID")
            bdData.androidid = SystemUtil.getAndroidId(context)
            bdData.type = type
            bdData.mac = SystemUtil.getMacAddress()
            bdData.ua = SystemUtil.getUserAgent()
        } catch (e: Exception) {
            LogUtil.warn(tag, "========e:${e.message}")
        }
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(bdData))
        launchWithFilter({
            return@launchWithFilter ApiProvider.api.postCallback(requestBody)
        }, {
            _postResult.value = "0"
        })
    }
}
