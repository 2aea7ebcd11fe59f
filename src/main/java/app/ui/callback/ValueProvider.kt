/*
 * Pairs a display name with a value of any type.
 */
package app.ui.callback

interface ValueProvider {
    /**
     * 获取名称
     */
    fun getName(): String

    /**
     * 获取值
     */
    fun getValue(): Any
}
