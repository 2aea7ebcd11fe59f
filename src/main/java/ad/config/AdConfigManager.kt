/*
 * Holds the ad app id, a public splash position id and an initialized flag in a singleton with an
 * init entry point.
 */
package ad.config

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object AdConfigManager {

    private const val TAG = "AdConfig"

    private const val APP_ID = "YOUR_AD_APP_ID"

    const val SPLASH_POS_ID = "YOUR_SPLASH_POS_ID"

    private var initialized = false

    fun init(context: Context) {
    }
}
