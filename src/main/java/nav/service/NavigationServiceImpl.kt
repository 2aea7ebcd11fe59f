/*
 * Implements ActivityRouter by starting a fixed user-module activity from the given activity with
 * an explicit Intent. It is registered through @ServiceProvider, so callers reach these screens
 * through the interface rather than the concrete activity classes. No result is returned, and each
 * call pushes a new activity onto the caller's task.
 */
package nav.service

import android.app.Activity
import android.content.Intent
import app.ui.callback.ActivityRouter
import io.github.prototypez.appjoint.core.ServiceProvider

/**
 * 跳转服务实现
 * */
@ServiceProvider
class NavigationServiceImpl : ActivityRouter {

    override fun openUserCentre(activity: Activity, openType: String) {
        activity.startActivity(Intent(activity, com.alvevel.usercommon.ui.MainActivity::class.java))
    }

    override fun openVipPay(activity: Activity, openType: String) {
        activity.startActivity(Intent(activity, com.alvevel.usercommon.ui.OfcPayActivity::class.java))
    }

    override fun openCustomerService(activity: Activity, openType: String) {
        activity.startActivity(Intent(activity, com.alvevel.usercommon.ui.ActivityServiceWx::class.java))
    }

    /**
     * Binding a mobile number opens LoginActivity, the same screen used for signing in.
     */
    override fun openBindMobile(activity: Activity, openType: String) {
        activity.startActivity(Intent(activity, com.alvevel.usercommon.ui.LoginActivity::class.java))
    }

    override fun openTutorial(activity: Activity, openType: String) {
        activity.startActivity(Intent(activity, com.alvevel.usercommon.ui.CourseActivity::class.java))
    }
}
