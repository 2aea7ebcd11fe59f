/*
 * Models a payment reply with error, msg and an optional VOPay payload. The payload holds
 * selection state, a pay URL and signing fields such as nonce, timestamp and sign.
 */
package com.alvevel.usercommon.entity

import androidx.annotation.Keep
import com.misatia.scommon.base.ReqBase

@Keep
class PayResp {
    var error:String? = null
    var msg:String? = null
    var data:VOPay? = null
    class VOPay: ReqBase(){
        var pay_type:Int = 0
        var isSelected:Boolean = false
        var goods_id = 0
        var mobile:String = ""
        var scene:String = "bindmobile"
        var ver_code:String = ""
        var pay_url:String = ""
        var appid:String = ""
        /**
         * mch_id, name and noncestr are nullable, while their neighbours default to empty strings,
         * so callers must null-check these three.
         */
        var mch_id:String? = null
        var partnerId:String = ""
        var prepay_id:String = ""
        var nonce_str:String = ""
        var timestamp:String = ""
        var packageValue:String = ""
        var use_ticket:String = "0"
        var sign:String = ""
        var name:String? = null
        var noncestr:String? = null
        var paystring:String = ""
    }
}
