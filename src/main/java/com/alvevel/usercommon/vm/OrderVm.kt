/*
 * Loads the order list into LiveData. fetchOrderList serializes a fresh ReplyResp.Reply as the
 * JSON body and calls getOrderList through launchWithFilter. The success result is then stored in
 * orders for observers.
 */
package com.alvevel.usercommon.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alvevel.usercommon.entity.OrderResp
import com.alvevel.usercommon.entity.ReplyResp
import com.alvevel.usercommon.net.launchWithFilter
import com.misatia.scommon.base.BaseViewModel
import okhttp3.MediaType
import okhttp3.RequestBody
import user.api.ApiClient


class OrderVm : BaseViewModel() {

    private val orders = MutableLiveData<List<OrderResp.Order>>()
    /**
     * Returns the mutable holder itself, so callers can write to it as well; fetchOrderList also
     * writes through this getter.
     */
    fun getOrders(): MutableLiveData<List<OrderResp.Order>> {
        return orders
    }

    fun fetchOrderList(){
        val reply = ReplyResp.Reply()
        // No fields of the Reply are set, so the body carries only what Gson emits for its default
        // values.
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(reply))
        launchWithFilter({
            return@launchWithFilter ApiClient.api.getOrderList(requestBody)
        }, {
            getOrders().value = it
        })
    }

}
