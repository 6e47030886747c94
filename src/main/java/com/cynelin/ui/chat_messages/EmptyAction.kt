/*
 * Zero-argument callback whose invocation does nothing and returns Unit.
 */
package com.cynelin.ui.chat_messages

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
