package io.virtual.app.settings

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build

object BgStartChecker {
    /** MIUI's app-op for starting activities from the background. */
    private const val OP_BACKGROUND_START_ACTIVITY = 10021

    /**
     * Whether the app may start activities from the background: read from MIUI's app-op, null
     * where it can't be known.
     */
    fun check(context: Context): Boolean? {
        if (!"xiaomi".equals(Build.MANUFACTURER, true)) {
            return null
        }
        return try {
            val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val method = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            val mode = method.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Binder.getCallingUid(), context.packageName) as Int
            mode == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            null
        }
    }
}
