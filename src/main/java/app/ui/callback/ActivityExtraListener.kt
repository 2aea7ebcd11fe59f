/*
 * A single callback that passes an activity an action name with a JSON payload.
 */
package app.ui.callback

import android.app.Activity

interface ActivityExtraListener {

    fun onExtraAction(activity: Activity, action: String, json: String)
}
