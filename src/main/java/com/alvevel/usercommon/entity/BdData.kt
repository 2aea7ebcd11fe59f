/*
 * Holds six device and client identifier strings, each empty by default, on top of ReqBase.
 */
package com.alvevel.usercommon.entity

import androidx.annotation.Keep
import com.misatia.scommon.base.ReqBase

@Keep
open class BdData: ReqBase() {
    var imei = ""
    var oaid = ""
    var androidid = ""
    var mac = ""
    var ua = ""
    var type = ""
}
