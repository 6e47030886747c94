/*
 * A no-argument callback that does nothing when invoked.
 */
package com.cynelin.ui.chat_messages

internal object NoOpAction3 : () -> Unit {
    override fun invoke() {}
}
