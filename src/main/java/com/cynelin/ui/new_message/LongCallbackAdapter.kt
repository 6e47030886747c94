/*
 * Wraps a (Long) -> Unit callback and forwards each value to it unchanged.
 */
package com.cynelin.ui.new_message

class LongCallbackAdapter(
    private val callback: (Long) -> Unit,
) : (Long) -> Unit {
    override fun invoke(value: Long) {
        callback(value)
    }
}
