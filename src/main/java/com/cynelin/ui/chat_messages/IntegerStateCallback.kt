/*
 * Reads the integer state at the moment of invocation and passes that current value to the
 * callback.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

internal class IntegerStateCallback(
    private val state: MutableState<Int>,
    private val callback: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        callback(state.value)
    }
}
