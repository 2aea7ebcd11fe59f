/*
 * Implemented outside this module; startMain receives the calling activity and an openType string.
 */
package app.ui.callback

import android.app.Activity

/**
 * Opens the host app's main screen.
 */
interface ActivityBeautyApi {
    fun startMain(activity: Activity, openType: String)
}
