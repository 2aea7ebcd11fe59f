/*
 * Reports whether the device currently has a connected active network.
 */
package com.app.common.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    /** Whether the active network is connected. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        // A missing service and a missing active network both give false.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
