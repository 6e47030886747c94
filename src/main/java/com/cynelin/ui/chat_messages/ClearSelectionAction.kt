/*
 * Clears the view model's dialog by passing null, then sets the given boolean state to false.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

internal class ClearSelectionAction(
    private val state: MutableState<Boolean>,
    private val viewModel: ChatMessagesViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.setDialog(null)
        state.value = false
    }
}
