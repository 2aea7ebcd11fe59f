/*
 * A reply with error, msg and a plain string data field, all nullable.
 */
package com.alvevel.usercommon.entity

import androidx.annotation.Keep

@Keep
class MineSwResp {
    var error:String? = null
    var msg:String? = null
    var data:String? = null
}
