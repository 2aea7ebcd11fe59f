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

    override fun openLogin(src: Activity, link: String) {
        src.startActivity(Intent(src, com.alvevel.usercommon.ui.MainActivity::class.java))
    }

    override fun openWeb(src: Activity, link: String) {
        src.startActivity(Intent(src, com.alvevel.usercommon.ui.OfcPayActivity::class.java))
    }

    override fun openVip(src: Activity, link: String) {
        src.startActivity(Intent(src, com.alvevel.usercommon.ui.ActivityServiceWx::class.java))
    }

    override fun openBindMobile(src: Activity, link: String) {
        src.startActivity(Intent(src, com.alvevel.usercommon.ui.LoginActivity::class.java))
    }

    override fun openWechat(src: Activity, link: String) {
        src.startActivity(Intent(src, com.alvevel.usercommon.ui.CourseActivity::class.java))
    }
}
