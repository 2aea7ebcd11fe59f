/*
 * Opening the overlay permission screen throws when no activity handles it. The catch then opens
 * this app's details page, addressed by a package URI.
 */
package com.app.common.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object FloatSettings {
    /** Opens the floating-window settings list, or the app's details page when there is none. */
    fun openSettings(activity: Activity) {
        try {
            activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
        } catch (e: Exception) {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            )
        }
    }
}
