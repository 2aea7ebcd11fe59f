/*
 * Gathers keys for broadcasts, intents and stored data, plus three page URLs. Each URL is built
 * once, when the object is initialized, from h5Host and SystemUtil.getQueryParams, so later
 * changes to either never reach these strings.
 */
package app.constant

import app.util.SystemUtil

object AppConstants {

    const val servicePhone = "4000000000"

    const val actionBroadcastClick: String = "action_broadcast_click"
    const val actionBroadcastPrefix = "action_broadcast_"

    const val bdLogin = "bd_login"
    const val bdBaidu = "bd_baidu"
    const val bdMine = "bd_mine"

    const val intentType: String = "intent_type"
    const val intentTypeBoolean: String = "intent_type_boolean"

    /**
     * Key under which KvStore keeps the recent-files list, which MmkvStore stores as one JSON
     * string.
     */
    const val hisFilesList: String = "his_files_list"
    const val actionCleanSuccess: String = "action_clean_suc"
    const val wechatPackage: String = "com.tencent.mm"

    /** The system property usercommon.user_host points the pages at another server, as in UserUrls. */
    private val h5Host = System.getProperty("usercommon.user_host") ?: "https://myapi.example/"

    @JvmField
    val homePromptUrl = "${h5Host}h5/home_page_prompt.html?${SystemUtil.getQueryParams()}"
    val userDealUrl = "${h5Host}h5/UserDeal2.html?${SystemUtil.getQueryParams()}"
    val privacyPolicyUrl = "${h5Host}h5/PrivacyPolicy.html?${SystemUtil.getQueryParams()}"
}
