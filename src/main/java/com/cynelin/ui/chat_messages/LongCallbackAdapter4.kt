/*
 * Forwards each Long value unchanged to the wrapped callback.
 */
package com.cynelin.ui.chat_messages

internal class LongCallbackAdapter4(
    private val callback: (Long) -> Unit,
) : (Long) -> Unit {
    override fun invoke(value: Long) {
        callback(value)
    }
}
