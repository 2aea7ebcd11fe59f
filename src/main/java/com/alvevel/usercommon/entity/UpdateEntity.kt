/*
 * Carries an update flag, a title, content text and a download url as immutable values.
 */
package com.alvevel.usercommon.entity

import androidx.annotation.Keep

@Keep
data class UpdateEntity(
    val update: Int,
    val title: String,
    val content: String,
    val url: String,
)
