/*
 * Reads the hidden flag of the chat with the given id, or returns null when the lookup finds no
 * chat.
 */
package app.repository

import repository.ChatRepository

class ChatHiddenContinuation(
    private val repository: ChatRepository,
    private val chatId: String
) {
    suspend fun run() = repository.chatDao.getChatById(chatId)?.isHidden
}
