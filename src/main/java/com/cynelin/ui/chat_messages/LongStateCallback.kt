package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

/**
 * Callback class that reads the value of a [MutableState] of type [Long] and invokes
 * a callback function with that value when invoked.
 *
 * @property valueState The state whose current value is passed to the callback.
 * @property callback The callback function that will be invoked with the value.
 */
class LongStateCallback(
    private val valueState: MutableState<Long>,
    private val callback: (Long) -> Unit,
) : () -> Unit {

    /**
     * Passes the current value of the [valueState] to the [callback] function.
     *
     * @see MutableState
     */
    override fun invoke() {
        // Read the current value of the valueState
        val value = valueState.value
        // Invoke the callback function with the value
        callback(value)
    }

}
