/*
 * Shows a short toast from a Context, with a wrapper exposed to Java as showToastIn.
 */
package app.util

import android.content.Context
import android.widget.Toast

fun Context.showToast(str: String) {
    Toast.makeText(this, str, Toast.LENGTH_SHORT).show()
}

@JvmName("showToastIn")
fun showToast(context: Context, str: String) = context.showToast(str)
