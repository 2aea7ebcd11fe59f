/*
 * Callbacks that open the login or mobile-binding screen from an activity.
 */
package app.ui.callback

import android.app.Activity

interface ActivityActionListener {
    fun openLogin(activity: Activity, openType: String)
    fun openBindMobile(activity: Activity, openType: String)
}
