/*
 * Holds a response envelope with a message, an error text and a nullable list of Reply records.
 * Each record carries user content, the reply, its timestamps, a status and ids.
 */
package com.alvevel.usercommon.entity

import androidx.annotation.Keep
import com.misatia.scommon.base.ReqBase

/**
 * 投诉反馈及处理反馈列表数据源
 */
@Keep
class ReplyResp {
    var msg: String? = null
    var error: String? = null
    var data: List<Reply>? = null
    class Reply : ReqBase() {
        var admin_id: String? = null
        var create_time: String? = null
        var id = 1
        var reply_content: String? = null
        var reply_time: String? = null
        var service_id: String? = null
        var status = 0
        var uid: String? = null
        var update_time: String? = null
        var user_content: String? = null
    }
}
