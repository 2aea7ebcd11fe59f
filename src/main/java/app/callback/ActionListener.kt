package app.callback

/**
 * Implementers must override all nine callbacks; none has a default body.
 */
interface ActionListener {
    fun onEnabledChanged(enabled: Boolean)
    fun onStart2()
    fun onCancel2()
    fun onFinish()
    fun onHide()
    fun onJump()
    fun onRetry()
    fun onOpen()
    fun onReset()
}
