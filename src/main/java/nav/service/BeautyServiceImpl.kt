package nav.service

import android.app.Activity
import android.content.Intent
import app.ui.callback.ActivityBeautyApi
import io.busniess.va.home.BeautyHomeActivity
import io.github.prototypez.appjoint.core.ServiceProvider

/**
 * 美颜主界面
 * */
@ServiceProvider
class BeautyServiceImpl : ActivityBeautyApi {
    override fun startMain(activity: Activity, openType: String) {
        activity.startActivity(Intent(activity, BeautyHomeActivity::class.java))
    }
}
