/*
 * Callback set with one enabled-state change and eight parameterless action events, none of which
 * returns a value.
 */
package app.callback

interface ActionListener {
    fun onEnabledChanged(enabled: Boolean)
    fun onPermissionClick()
    fun onCustomerServiceClick()
    fun onTutorialClick()
    fun onBeautyClick()
    fun onApplyToWeChat()
    fun onFilterClick()
    fun onTakePhoto()
    fun onVipClick()
}
