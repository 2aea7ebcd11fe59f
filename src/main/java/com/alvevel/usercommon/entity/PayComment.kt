/*
 * Pairs an integer icon id with a name and a description, all set through the constructor.
 */
package com.alvevel.usercommon.entity

import androidx.annotation.Keep

@Keep
class PayComment (var iconId: Int, var name: String, var desc:String)
