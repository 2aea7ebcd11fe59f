/*
 * Top-level helpers for debug-only logging, status-bar styling, recursive view teardown and Gson
 * parsing of generic types. Each log function checks AppHelper.isDebug on every call, so non-debug
 * runs log nothing.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import androidx.annotation.ColorInt
import app.core.AppHelper
import com.jaeger.library.StatusBarUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

val tag = "ktDevBox"

fun logDebug(msg: String) {
    if (AppHelper.isDebug())
        LogUtil.debug(tag, msg)
}

fun logError(msg: String) {
    if (AppHelper.isDebug())
        LogUtil.error(tag, msg)
}

fun logInfo(msg: String) {
    if (AppHelper.isDebug())
        LogUtil.info(tag, msg)
}
// 状态栏使用白色文字
@SuppressLint("ObsoleteSdkInt")
fun Activity.whiteTextTheme(@ColorInt statusBarColor: Int) {
    // Below API 23 nothing happens, not even the color change.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        StatusBarUtil.setColor(this, statusBarColor, 0)
        val decorView = window.decorView
        // Assigning VISIBLE replaces every flag, which clears a light-status-bar flag set earlier.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }
}

// 状态栏使用深色文字
fun Activity.darkTextTheme(@ColorInt statusBarColor: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        StatusBarUtil.setColor(this, statusBarColor, 0)
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}

fun setWhiteTextTheme(activity: Activity, @ColorInt color: Int) = activity.whiteTextTheme(color)

fun setDarkTextTheme(activity: Activity, @ColorInt color: Int) = activity.darkTextTheme(color)

fun View.gc() {
    if (background != null) {
        background.callback = null
    }
    // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
    if (this is ViewGroup && this !is AdapterView<*>) {
        // A WebView is destroyed without visiting its children and must not be used afterwards.
        if (this is WebView) {
            removeAllViews()
            destroy()
            return
        }
        for (i in 0 until childCount) {
            getChildAt(i).gc()
        }
        removeAllViews()
    }
}

/**
 * The anonymous TypeToken captures the reified T, e.g. List<String>, so Gson keeps the element
 * type; null or empty input returns null.
 */
inline fun <reified T> Gson.fromjson(json: String?): T? {
    if (TextUtils.isEmpty(json)) {
        return null
    }

    return fromJson<T>(
        json,
        object : TypeToken<T>() {
        }.type
    )
}
