/*
 * Zero-argument callback that has no effect when called.
 */
package com.cynelin.ui.chat_messages

object NoOpAction2 : () -> Unit {
    override fun invoke() {}
}
