/*
 * Holds a single Int resource id in a data class, with value-based equality and copy.
 */
package vip.entity

data class VipDescribeEntity(val resourceId: Int)
