/*
 * Fetches the goods list and submits payments. Each method turns a request into a JSON body with
 * Gson, passes the ApiClient call to launchWithFilter, and publishes the result through goods or
 * pay. fetchGoodsInfo sends the token that TokenVm.doLogin stores under "user.token", so it
 * expects a login to have happened first.
 */
package com.alvevel.usercommon.vm

import androidx.lifecycle.MutableLiveData
import app.util.KvStore
import app.util.LogUtil
import com.google.gson.Gson
import com.alvevel.usercommon.entity.GoodsPay
import com.alvevel.usercommon.entity.GoodsResp
import com.alvevel.usercommon.entity.PayResp
import com.alvevel.usercommon.net.launchWithFilter
import com.misatia.scommon.base.BaseViewModel
import com.misatia.scommon.base.ReqBase
import okhttp3.MediaType
import okhttp3.RequestBody
import user.api.ApiClient

class PayVm : BaseViewModel() {
    val goods: MutableLiveData<GoodsResp.Goods> = MutableLiveData()
    val pay: MutableLiveData<PayResp.VOPay> = MutableLiveData()

    fun fetchGoodsInfo() {
        val req = ReqBase()
        req.token = KvStore.instance.getString("user.token")
        val body =
                RequestBody.create(MediaType.parse("application/json"), Gson().toJson(req))
        launchWithFilter({ ApiClient.api.getGoodsList(body) }, { resp ->
            KvStore.instance.putString("user.level", resp?.user?.level)
            goods.value = resp
        })
    }

    fun doPay(request: GoodsPay) {
        val body =
                RequestBody.create(MediaType.parse("application/json"), Gson().toJson(request))
        // Failures are only logged here, and the last argument is true only when pay_type is 3 or
        // 4.
        launchWithFilter({ ApiClient.api.pay(body) }, { pay.value = it },{ code, msg ->
            LogUtil.debug(tag, "doPay code = $code; msg = $msg")
        },(request.pay_type == 3 || request.pay_type == 4))
    }
}
