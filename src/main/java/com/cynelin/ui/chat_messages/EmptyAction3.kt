/*
 * A shared callback that does nothing when invoked.
 */
package com.cynelin.ui.chat_messages

internal object EmptyAction3 : () -> Unit {
    override fun invoke() {
    }
}
