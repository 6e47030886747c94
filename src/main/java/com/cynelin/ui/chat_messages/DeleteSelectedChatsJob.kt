/*
 * Deletes one chat's messages through the view model's repository, running on the repository's IO
 * dispatcher rather than the caller's context.
 */
package com.cynelin.ui.chat_messages

import kotlinx.coroutines.withContext

class DeleteSelectedChatsJob(
    private val chatId: String,
    private val viewModel: ChatMessagesViewModel
) {
    suspend fun run() {
        val selectedMessages = listOf(chatId)
        withContext(viewModel.messageRepository.ioDispatcher) {
            selectedMessages.forEach { viewModel.messageRepository.deleteChatMessages(it) }
        }
    }
}
