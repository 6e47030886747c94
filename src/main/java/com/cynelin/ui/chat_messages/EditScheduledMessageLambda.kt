/*
 * Replaces the text of a stored message, but only when a message with that id is found; the update
 * runs on the repository's IO dispatcher.
 */
package com.cynelin.ui.chat_messages

import kotlinx.coroutines.withContext

suspend fun editScheduledTextMessage(
    viewModel: ChatMessagesViewModel,
    messageId: String,
    text: String,
) {
    val repository = viewModel.messageRepository
    val m = repository.getMessageById(messageId)
    if (m != null) {
        withContext(viewModel.messageRepository.ioDispatcher) {
            repository.messagesDao.updateMessageText(messageId, text)
        }
    }
}
