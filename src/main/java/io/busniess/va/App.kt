package io.busniess.va

import android.app.Application
import android.content.Context
import ad.config.AdConfigManager
import app.config.AppConstants
import app.core.AppHelper
import app.net.http.HttpClient
import app.util.LogUtil
import com.alvevel.usercommon.net.BdUrls
import com.alvevel.usercommon.net.UserUrls

/**
 * The application: sets up the process-wide helpers before any screen starts.
 */
class App : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        app = this
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        // First: it keeps the context and screen metrics and starts MMKV, which everything else reads.
        AppHelper.init(this, AppConstants.DEBUG)
        HttpClient.getInstance().init(this, AppConstants.DEBUG)
        LogUtil.level = if (AppConstants.DEBUG) LogUtil.LEVEL_VERBOSE else LogUtil.LEVEL_ERROR
        // Once per process: a second initialize throws (a test host may create the App again).
        if (!urlsInitialized) {
            UserUrls.initialize(!AppConstants.DEBUG)
            BdUrls.initialize(!AppConstants.DEBUG)
            urlsInitialized = true
        }
        AdConfigManager.init(this)
    }

    companion object {
        private lateinit var app: App
        private var urlsInitialized = false

        @JvmStatic
        fun getApp(): App = app
    }
}
