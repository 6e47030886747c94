/*
 * A no-argument callback that sets the held boolean state to false.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

internal class ResetBooleanAction(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
