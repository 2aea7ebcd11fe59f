/*
 * Routes an activity to the user-centre, VIP payment, customer-service, mobile-binding or tutorial
 * screen, each with an open-type string.
 */
package app.ui.callback

import android.app.Activity

interface ActivityRouter {
    fun openUserCentre(activity: Activity, openType: String)
    fun openVipPay(activity: Activity, openType: String)

    fun openCustomerService(activity: Activity, openType: String)

    fun openBindMobile(activity: Activity, openType: String)

    fun openTutorial(activity: Activity, openType: String)

}
