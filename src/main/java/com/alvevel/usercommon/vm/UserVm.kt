/*
 * Loads the login switch and the current user. Each call builds a request from a UserResp.User
 * that carries only the token and sends it through launchWithFilter. Results are saved through
 * UserStore and then published through LiveData. errorMessage gets the server message for a single
 * error code.
 */
package com.alvevel.usercommon.vm

import androidx.lifecycle.MutableLiveData
import app.util.KvStore
import app.util.UserStore
import com.google.gson.Gson
import com.alvevel.usercommon.net.launchWithFilter
import com.misatia.scommon.base.BaseViewModel
import com.misatia.scommon.base.ReqBase
import com.misatia.scommon.entity.UserResp
import okhttp3.MediaType
import okhttp3.RequestBody
import user.api.ApiClient

class UserVm : BaseViewModel() {
    val user: MutableLiveData<UserResp.User> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    val switchState: MutableLiveData<String> = MutableLiveData()

    fun fetchSwitch() {
        // UserResp.User is used as the ReqBase here, and only its token is set.
        val req: ReqBase = UserResp.User()
        req.token = KvStore.instance.getString("user.token")
        val body =
                RequestBody.create(MediaType.parse("application/json"), Gson().toJson(req))
        launchWithFilter({ ApiClient.api.loginSwitch(body) }, {
            //save the switcher
            UserStore.instance.saveSwitcher(it ?: "0")
            switchState.value = it
        })
    }

    fun fetchUserData() {
        val req: ReqBase = UserResp.User()
        req.token = KvStore.instance.getString("user.token")
        val body =
                RequestBody.create(MediaType.parse("application/json"), Gson().toJson(req))

        launchWithFilter({ ApiClient.api.getUserInfo(body) },
                { resp ->
                    resp?.let {
                        UserStore.instance.saveUser(it)
                    }
                    // This is set even when resp is null, in which case saveUser is skipped and
                    // observers get null.
                    user.value = resp
                }, { code, msg ->
            if (code == 101) {
                errorMessage.value = msg
            }
        }, false)
    }

}
