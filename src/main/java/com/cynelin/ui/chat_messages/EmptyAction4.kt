/*
 * A single shared no-argument callback whose invocation does nothing at all.
 */
package com.cynelin.ui.chat_messages

internal object EmptyAction4 : () -> Unit {
    override fun invoke() {}
}
