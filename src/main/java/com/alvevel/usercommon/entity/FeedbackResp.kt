/*
 * Wraps a feedback reply: error and msg strings plus an optional Feedback payload, all null until
 * set.
 */
package com.alvevel.usercommon.entity

import androidx.annotation.Keep
import com.misatia.scommon.base.ReqBase

@Keep
class FeedbackResp {
    var error:String? = null
    var msg:String? = null
    var data:Feedback? = null
    class Feedback: ReqBase(){
        var mobile:String = "0"
        var id:Int = 1
        var feature_id:Int = 1
        var content:String = "0"
    }
}
