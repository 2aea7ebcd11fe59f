/*
 * Extension helpers for Activity, Context, View, Fragment, EditText and Long. They start
 * activities by type argument, convert between px, dp and sp through display density, fetch
 * resources, show or hide the soft keyboard, throttle clicks and format timestamps. Each function
 * stands alone and reads only its receiver, its receiver's resources or the clock.
 */
package app.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import java.text.SimpleDateFormat

/**
 * 跳转到另外一个activity.
 */
inline fun <reified A : Activity> Activity.gotoActivity() {
    // The target is given as the type argument and becomes A::class.java at each inlined call
    // site, so no Class parameter is needed.
    this.startActivity(Intent(this, A::class.java))
}

inline fun <reified A : Activity> Activity.gotoActivity(bundle: Bundle) {
    val intent = Intent(this, A::class.java)
    // putExtras copies the bundle's entries to the top level of the intent's extras.
    intent.putExtras(bundle)
    this.startActivity(intent)
}

inline fun <reified A : Activity> Activity.gotoActivityForResult(bundle: Bundle, requestCode: Int) {
    val intent = Intent(this, A::class.java)
    intent.putExtras(bundle)
    this.startActivityForResult(intent, requestCode)
}

inline fun <reified A : Activity> Activity.gotoActivity(key: String, bundle: Bundle) {
    val intent = Intent(this, A::class.java)
    // Unlike the overloads that use putExtras, the whole bundle becomes a single extra under key,
    // so the receiver must read it with getBundleExtra(key).
    intent.putExtra(key, bundle)
    this.startActivity(intent)
}

inline fun <reified A : Activity> Activity.gotoActivityForResult(key: String, bundle: Bundle, requestCode: Int) {
    val intent = Intent(this, A::class.java)
    intent.putExtra(key, bundle)
    this.startActivityForResult(intent, requestCode)
}

inline fun <reified A : Activity> Activity.gotoActivityForResult(requestCode: Int) {
    this.startActivityForResult(Intent(this, A::class.java), requestCode)
}

/**
 * 获取倍数.
 */
fun Context.density(): Float {
    return resources.displayMetrics.density
}

/**
 * 由px转成dp.
 */
fun Context.px2dp(px: Float): Float {
    // Not rounded: at density 2.0, 30 px gives 15.0 dp.
    return px / density()
}

fun Context.color(@ColorRes id: Int): Int {
    return resources.getColor(id)
}

fun EditText.hideKeyBoard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 puts no condition on the hide, such as requiring that the keyboard was shown
    // implicitly.
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

fun View.px2dp(px: Float): Float {
    return px / this.context.density()
}

fun Fragment.px2dp(px: Float): Float {
    // requireActivity throws IllegalStateException when the fragment is not attached.
    return px / requireActivity().density()
}

fun Fragment.dp2px(dp: Int): Float {
    return requireActivity().density() * dp
}

fun View.color(@ColorRes id: Int): Int {
    return resources.getColor(id)
}

/**
 * View点击事件.
 *
 * @param duration 间隔时间
 * @param block    点击事件回调
 */
fun View.clickWithLimit(duration: Int, block: (View?) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        // Each listener keeps its own value, so every view gets its own throttle window; starting
        // at 0 lets the first click through.
        private var lastClickTime = 0L
        override fun onClick(view: View?) {
            // The comparison is strict: with a duration of 500, a click exactly 500 ms after the
            // last handled one is dropped, and one at 501 ms runs.
            if (System.currentTimeMillis() - lastClickTime > duration) {
                block(view)
                // The time is read after block returns, so the window starts when the handler
                // finishes, not when the click arrived.
                lastClickTime = System.currentTimeMillis()
            }
        }
    })
}

/**
 * 默认间隔时间0.5秒.
 */
fun View.clickWithLimit(block: (View?) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L
        override fun onClick(view: View?) {
            // Same rule as the overload above, with a fixed 500 ms window.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                block(view)
                lastClickTime = System.currentTimeMillis()
            }
        }
    })
}

/**
 * 时间格式化.
 */
fun Long.formatDateSeconds(regex: String): String {
    // An empty pattern falls back to the full date-and-time pattern.
    val simpleDateFormat = SimpleDateFormat(if (TextUtils.isEmpty(regex)) "yyyy-MM-dd HH:mm:ss" else regex)
    // The receiver is in seconds, and multiplying by 1000 gives the milliseconds that format
    // expects; for example, 60 becomes 60000. The default locale and time zone apply.
    return simpleDateFormat.format(this * 1000)
}

/**
 * 由sp转成px.
 */
fun sp2px(context: Context, spValue: Float): Float {
    // Applies the user's font scale as well as density, so the result can differ from dp2px for
    // the same number.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.resources.displayMetrics)
}

fun Context.dp2px(dp: Int): Float {
    // Not rounded: 3 dp at density 2.75 gives 8.25.
    return density() * dp
}

fun View.dp2px(dp: Int): Float {
    return this.context.density() * dp
}

fun EditText.openKeyBoard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // SHOW_FORCED keeps the keyboard shown until it is hidden explicitly.
    inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

/**
 * 格式化时间.
 *
 * @param regex 格式.
 */
fun Long.formatDate(regex: String): String {
    // Unlike formatDateSeconds, the receiver is taken as milliseconds.
    return SimpleDateFormat(if (TextUtils.isEmpty(regex)) "yyyy-MM-dd HH:mm:ss" else regex).format(this)
}

fun Context.drawable(@DrawableRes id: Int): Drawable {
    return resources.getDrawable(id)
}

fun View.drawable(@DrawableRes id: Int): Drawable {
    return resources.getDrawable(id)
}

fun Context.str(@StringRes id: Int): String {
    return resources.getString(id)
}

fun View.str(@StringRes id: Int): String {
    return resources.getString(id)
}
