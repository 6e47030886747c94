/*
 * Action that does nothing when invoked, for places that need a callback.
 */
package com.cynelin.ui.chat_messages

object NoOpAction : () -> Unit {
    override fun invoke() {
        // No operation
    }

}
