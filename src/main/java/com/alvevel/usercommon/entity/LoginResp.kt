/*
 * Models a login reply with error, msg and an optional Login payload. The payload holds string
 * settings, a nested User and a mobile that stays null until set.
 */
package com.alvevel.usercommon.entity

import androidx.annotation.Keep
import com.misatia.scommon.base.ReqBase
import java.io.Serializable

@Keep
class LoginResp {
    var error:String? = null
    var msg:String? = null
    var data:Login? = null
    @Keep
    class Login: ReqBase() {
        var OpenBindMobile: String = "0"
        var appUpdate: String = "0"
        var content:String = ""
        var CSJSwitchAdvertSwitch:String = ""
        var url:String = ""
        var shareUrl:String = ""
        var scene:String = "bind"
        var ver_code:String = "123456"
        var ad:String = ""
        var user: User? = null
        var level:String? = ""
        var mobile: String? = null

        @Keep
        class User: Serializable {
            var level: String? = null
            var id:String? = null
        }
    }
}
