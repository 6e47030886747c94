package com.cynelin.ui.chat_messages

import android.content.Context

/**
 * The coroutine MessageClickHandler launches once the scheduled message's work is cancelled: the
 * message is deleted, as the new-message screen's DeleteScheduledMessageCoroutine deletes its own.
 */
internal class MessageClickCoroutine(
    private val context: Context,
    private val viewModel: ChatMessagesViewModel,
    private val message: String,
) {
    suspend operator fun invoke() {
        viewModel.messageRepository.deleteSelectedMessages(listOf(message))
    }
}
