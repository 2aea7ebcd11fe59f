/*
 * Models a goods-listing reply with error, msg and an optional Goods payload that holds the user,
 * the goods on offer and the payment types. Each nested type is Serializable, so a payload can be
 * passed whole.
 */
package com.alvevel.usercommon.entity

import androidx.annotation.Keep
import com.misatia.scommon.base.ReqBase
import java.io.Serializable

@Keep
class GoodsResp{
    var error:String? = null
    var msg:String? = null
    var data:Goods? = null
    class Goods: ReqBase(), Serializable {
        companion object {
            /**
             * A fixed serialVersionUID keeps serialized Goods readable across builds, but only
             * while the class shape stays compatible.
             */
            private const val serialVersionUID = 7129944276047941559L
        }
        var user: GUser? = null
        /**
         * Both lists start empty rather than null, so callers can iterate them without null
         * checks.
         */
        var goods:MutableList<Good> = mutableListOf()
        var pay_type: MutableList<PayType> = mutableListOf()
    }
    class GUser: Serializable {
        var level:String? = null
    }
    class Good: Serializable {
        companion object {
            private const val serialVersionUID = 5617956742469631574L
        }
        var describe:String? = null
        var id:Int = 0
        var name:String? = null
        var price:String? = null
        var is_default: String = "0"
        var market_price: String = "1"
    }
    class PayType: Serializable {
        companion object {
            private const val serialVersionUID = -936064197570043924L
        }
        var id:String? = null
        var name:String? = null
        var is_default: String = "0"
    }
}
