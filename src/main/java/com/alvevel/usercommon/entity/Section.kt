/*
 * Holds an icon string or numeric iconId, a type and text; the short constructors default type to
 * 0 or icon to null.
 */
package com.alvevel.usercommon.entity

import androidx.annotation.Keep

@Keep
class Section(var icon: String?, var type: Int, var desc: String) {
    var iconId: Int = 0
    constructor(icon: String?, desc: String):this(icon, 0, desc)
    constructor(type: Int, iconId: Int, desc: String): this(null, type, desc) {
        this.iconId = iconId
    }
}
