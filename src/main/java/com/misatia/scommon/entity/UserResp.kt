/*
 * Models a user response: a message, an error and an optional User payload. The User holds
 * account, contact, membership and city fields, plus display flags such as show_wechat that are
 * strings defaulting to "0". Wechat details sit in a nested Serializable class.
 */
package com.misatia.scommon.entity

import androidx.annotation.Keep
import com.misatia.scommon.base.ReqBase
import java.io.Serializable

/**
 * Keeps code shrinking from removing or renaming this class and its fields.
 */
@Keep
class UserResp {
    var msg: String? = null
    var error: String? = null
    var data: User? = null

    class Wechat: Serializable {
        var wechat_num: String = "0" //微信号
        var wechat_qrcode: String = "0" //微信二维码
    }

    class User : ReqBase() {
        var uid: String = "0" //用户ID
        var feature_id: Int = 1 //用户标识
        var qq: String = "0" //QQ号
        var phone: String = "0" //联系电话
        var mobile: String? = null //手机号码
        var score :String? = null //积分
        var show_wechat: String = "0" //是否展示微信
        var wechat: Wechat? = null //微信号
        var show_im: String = "0" //是否展示IM
        var show_worker_order: String = "0" //是否展示工单
        var show_ticket: String = "0" //是否展示云票
        var section :String?= null //学段
        var level :String? = null
        var batch :String? = null
        var OpenBindMobile: String = "0" //是否开启绑定手机号
        var update_num: String ?= null//更新次数
        var maturity_time: String? = null //到期时间
        var level_txt: String? = null
        var is_vip: Int = 0
        var city_mode: String? = null
        var city_id: String? = null
        var city_name:String? = null
        var feature:List<String>? = null
    }
}
