/*
 * Wraps a click handler as a function object; invoking it just calls that handler.
 */
package com.cynelin.ui.setup.connect_imessages

class ConnectImessagesCallbackAction(
    private val onClick: () -> Unit
) : () -> Unit{
    override fun invoke() {
        onClick()
    }
}
