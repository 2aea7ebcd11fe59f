/*
 * Carries the chosen goods id and payment type id, both zero until set.
 */
package com.alvevel.usercommon.entity

import androidx.annotation.Keep
import com.misatia.scommon.base.ReqBase

@Keep
class GoodsPay: ReqBase() {
    var pay_goods = 0
    var pay_type = 0
}
