package app.ui.callback

import android.app.Activity

/**
 * Navigation entry points. Each takes the launching activity and an openType string.
 */
interface ActivityRouter {
    fun openLogin(activity: Activity, openType: String)
    fun openWeb(activity: Activity, openType: String)

    fun openVip(activity: Activity, openType: String)

    fun openBindMobile(activity: Activity, openType: String)

    fun openWechat(activity: Activity, openType: String)

}
