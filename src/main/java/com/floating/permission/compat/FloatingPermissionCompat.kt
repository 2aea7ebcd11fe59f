package com.floating.permission.compat

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * The floating-window (overlay) permission: whether it is granted, and its system page.
 */
class FloatingPermissionCompat private constructor() {

    companion object {
        private val instance = FloatingPermissionCompat()

        fun get(): FloatingPermissionCompat = instance
    }

    fun hasPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    fun needsRequest(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /** Opens this app's overlay permission page; throws when no activity takes it. */
    fun request(activity: Activity) {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        if (intent.resolveActivity(activity.packageManager) == null) {
            throw ActivityNotFoundException(intent.action)
        }
        activity.startActivity(intent)
    }
}
