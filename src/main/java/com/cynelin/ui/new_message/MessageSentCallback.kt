/*
 * Handles a sent message by clearing the selected file, hiding the dialog and publishing the pair
 * (true, messageId) through resultState.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState

private class MessageSentCallback(
    private val dialogVisible: MutableState<Boolean>,
    private val resultState: MutableState<Pair<Boolean, String>>,
    private val viewModel: NewMessageViewModel
) : (String) -> Unit {
    override fun invoke(messageId: String) {
        viewModel.setSelectedFile(null)
        dialogVisible.value = false
        resultState.value = Pair(true, messageId)
    }
}
