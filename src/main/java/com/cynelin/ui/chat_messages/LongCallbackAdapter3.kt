/*
 * Wraps a Long callback and passes each value to it unchanged.
 */
package com.cynelin.ui.chat_messages

internal class LongCallbackAdapter3(private val callback: (Long) -> Unit) : (Long) -> Unit {
    override fun invoke(value: Long) {
        callback(value)
    }
}
