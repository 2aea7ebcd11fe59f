/*
 * Holds app-wide state in one object. init stores the debug flag and the application context,
 * records screen size, resources and configuration, then initializes MMKV. The resource, density
 * and version helpers read that record or that context, so init must run first. Before init, the
 * !! reads of resources throw and reads of the lateinit context throw, while getString2 and
 * getStatusBarHeight return an empty string or 0.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import app.constant.AppConstants
import app.util.LogUtil
import app.util.SystemUtil
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV

/**
 * 应用全局方法工具类.
 */
@SuppressLint("StaticFieldLeak")
object AppHelper {

    /** 手机屏幕宽度. */
    var screenWidth = 0

    /** 手机屏幕高度. */
    var screenHeight = 0

    /** 横竖屏配置. */
    var configuration: Configuration? = null

    /** 当前资源. */
    var resources: Resources? = null
        /**
         * Only updateScreenMetrics assigns this, so callers can read it but cannot replace it.
         */
        private set

    private var debug = false

    /** 上下文. */
    private lateinit var appContext: Context

    private fun reserved() {
    }

    val context: Context get() = appContext

    val instance get() = this

    /**
     * 初始化bugly异常记录.
     */
    private fun initCrashReport() {
        val strategy = CrashReport.UserStrategy(appContext)
        strategy.appChannel = SystemUtil.getChannel()
        CrashReport.setIsDevelopmentDevice(appContext, false) // 设置是否为开发设备
        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false, strategy)
    }

    /**
     * 更新屏幕相关设置.
     */
    private fun updateScreenMetrics() {
        // Called only from init, so these fields keep the values from that moment; for example, a
        // 1080-pixel width read in portrait stays 1080 after rotation.
        val metrics = appContext.resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        resources = appContext.resources
        configuration = resources!!.configuration
    }

    /**
     * 初始化调用.
     */
    fun init(context: Context, isDebug: Boolean) {
        this.debug = isDebug
        // The application context is kept instead of the caller's, so the object does not hold an
        // Activity beyond its lifetime.
        appContext = context.applicationContext
        // This must come before any resource helper is used, since those helpers dereference the
        // resources field set here.
        updateScreenMetrics()
        MMKV.initialize(context)
    }

    /**
     * 获取字符串,如果为空就返回'--'.
     */
    fun emptyToDash(s: String?): String {
        // Null and zero-length strings both give "--"; a string of spaces is returned unchanged.
        return if (TextUtils.isEmpty(s)) "--" else s!!
    }

    /**
     * 获取String.
     */
    fun getString2(id: Int): String {
        // Falls back to an empty string instead of throwing when init has not run.
        return resources?.getString(id) ?: ""
    }

    fun getString(id: Int) = getString2(id)

    fun color(id: Int) = getColor(id)

    /**
     * 判断是否是开发环境.
     */
    fun isDebug(): Boolean {
        return this.debug
    }

    /**
     * 由px转成dp.
     */
    fun pxToDp(px: Int): Int {
        val scale = getDensity()
        // Adding 0.5 before truncating rounds the result: at density 3.0, 100 px gives 33.33 +
        // 0.5, which becomes 33.
        return (px / scale + 0.5).toInt()
    }

    /**
     * 获取屏幕的倍数.
     */
    fun getDensity(): Float {
        return resources!!.displayMetrics.density
    }

    /**
     * 获取顶部状态栏高度.
     */
    fun getStatusBarHeight(): Int {
        return resources?.let {
            // The name is looked up in the android package, so this reads the platform's
            // dimension, not an app resource.
            val resourceId = it.getIdentifier("status_bar_height", "dimen", "android")
            it.getDimensionPixelSize(resourceId)
        } ?: 0
    }

    /**
     * 获取应用上下文,未调用 init() 前调用会抛出异常.
     */
    fun requireContext(): Context {
        return requireNotNull(appContext) { "应在Application中首先调用SConfig.init()方法" }
    }

    /**
     * 获取版本名称.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getVersionName(): String {
        val packageManager = appContext.packageManager
        val packInfo = packageManager.getPackageInfo(appContext.packageName, 0)
        // Lookup failure is not caught here; it surfaces as the declared NameNotFoundException.
        return packInfo.versionName
    }

    /**
     * 获取版本号.
     */
    fun getVersionCode(): Int {
        val manager = appContext.packageManager
        try {
            val info = manager.getPackageInfo(appContext.packageName, 0)
            return info.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Reached only when the package lookup threw.
        return 999999
    }

    /**
     * 获取Drawable.
     */
    fun getDrawable(id: Int): Drawable {
        return resources!!.getDrawable(id)
    }

    fun getFormattedString(id: Int, vararg args: Any): String {
        return resources!!.getString(id, *args)
    }

    /**
     * 由dp转成px.
     */
    fun dpToPx(dp: Int): Int {
        val scale = getDensity()
        // Rounds dp times density: 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (dp * scale + 0.5).toInt()
    }

    /**
     * 获取颜色.
     */
    fun getColor(id: Int): Int {
        return resources!!.getColor(id)
    }

    /**
     * 发送广播.
     */
    fun sendBroadcastAction(action: String) {
        // Receivers must register for the prefix followed by the same action text, since the bare
        // action is never sent.
        val intent = Intent(AppConstants.actionBroadcastPrefix + action)
        val bundle = Bundle()
        intent.putExtras(bundle)
        LogUtil.info("========", "====sendBroad==$action")
        // Sent through the application context stored by init.
        context.sendBroadcast(intent)
    }

    fun release() {
    }
}
