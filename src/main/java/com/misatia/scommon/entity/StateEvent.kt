package com.misatia.scommon.entity

/**
 * A state posted by a view model: loading, dismiss, or an error code with its message.
 */
class StateEvent(var type: Int, var msg: String) {
    companion object {
        /** Negative, so that no error code of the backend or the network layer opens or closes the loading popup. */
        const val LOADING = -1
        const val DISMISS = -2
    }
}
