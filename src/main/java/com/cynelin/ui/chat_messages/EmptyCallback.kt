/*
 * Callback that does nothing when invoked.
 */
package com.cynelin.ui.chat_messages

object EmptyCallback : Function0<Unit> {
    override operator fun invoke() {}
}
