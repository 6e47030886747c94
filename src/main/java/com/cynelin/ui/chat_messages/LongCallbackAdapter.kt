/*
 * Passes each Long it receives unchanged to the wrapped callback.
 */
package com.cynelin.ui.chat_messages

class LongCallbackAdapter(
    private val callback: (Long) -> Unit,
) : Function1<Long, Unit> {
    override fun invoke(value: Long) {
        callback(value)
    }
}
