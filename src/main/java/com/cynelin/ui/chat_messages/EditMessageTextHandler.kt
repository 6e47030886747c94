/*
 * Callback for a scheduled message's edit dialog. It saves the new text, sets the caller's edit
 * state to (false, null), then reopens the scheduled messages list dialog.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

class EditMessageTextHandler(
    private val viewModel: ChatMessagesViewModel,
    private val messageId: String,
    private val resultState: MutableState<Pair<Boolean, String?>>
): (String) -> Unit {
    override fun invoke(newText: String) {
        viewModel.editScheduledMessageText(messageId, newText)
        resultState.value = false to null
        viewModel.setDialog(ChatScreenEvent.ScheduledMessagesListEvent())
    }
}
