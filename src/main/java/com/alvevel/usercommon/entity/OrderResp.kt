/*
 * Models an order-list reply whose data stays null until set. Each Order holds string fields plus
 * an integer refund_money that defaults to 0.
 */
package com.alvevel.usercommon.entity

import androidx.annotation.Keep
import com.misatia.scommon.base.ReqBase

@Keep
class OrderResp {
    var error:String? = null
    var msg:String? = null
    var data:List<Order>? = null

    class Order: ReqBase() {
        var status_txt:String = ""
        var id:String = ""
        var order_sn:String = ""
        /**
         * The type is inferred as String from the empty default.
         */
        var goods_id= ""
        var pay_type:String = ""
        var money:String = ""
        var status:String = "0"
        var create_time:String = ""
        var pay_time:String = ""
        var refund_time:String = ""
        var refund_money:Int = 0
    }
}
