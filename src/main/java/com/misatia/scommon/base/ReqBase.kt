/*
 * Holds common fields sent with each request. Every initializer runs when an object is
 * constructed, so token, ip, device code and channel reflect that moment, and a token saved later
 * does not update objects that already exist.
 */
package com.misatia.scommon.base

import android.os.Build
import androidx.annotation.Keep
import app.util.KvStore
import app.util.SystemUtil
import app.util.UserStore
import java.io.Serializable

/**
 * 所有请求的基类，存放通用请求字段，减少重复定义。
 * 例如 token、设备信息等。
 */
@Keep
open class ReqBase : Serializable {

    var brand: String? = Build.BRAND

    var model: String? = Build.MODEL

    var error: String? = null

    var version: String = "0.0.5"

    var result_message: String? = null
    var result_code: String? = null
    var msg: String? = null
    var ip: String? = SystemUtil.getIp()
    var token: String = KvStore.instance.getString("user.token")
    var device_code: String = UserStore.instance.getDeviceId()
    var sources: String? = SystemUtil.getChannel()
    /**
     * sources and channel are both filled from getChannel.
     */
    var channel: String? = SystemUtil.getChannel()
    var terminal: String = "6"
    var passwd_token: String? = null
    var pkg: String? = SystemUtil.getPkg()

}
