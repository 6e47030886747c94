/*
 * Reports whether the chat with this id is muted; null if no chat is found.
 */
package app.repository

import repository.ChatRepository

class ChatMutedSuspend(private val repository: ChatRepository, private val chatId: String) {
    suspend operator fun invoke(): Boolean? = repository.chatDao.getChatById(chatId)?.isMuted
}
