/*
 * Describes one VIP plan, with all prices and duration kept as Strings. It is a plain class, so
 * equality is by reference, and the mutable isSelected flag appears in toString.
 */
package vip.entity

class VipMealEntity(val id: String, val duration: String, val marketPrice: String,
                    val price: String, val describe: String) {

    var isSelected = false

    override fun toString(): String {
        return "VipMealEntity(id='$id'," + "duration='$duration', marketPrice='$marketPrice'," +
               " price='" + price + "', describe='" + describe + "', selected=" + isSelected + ")"
    }
}
