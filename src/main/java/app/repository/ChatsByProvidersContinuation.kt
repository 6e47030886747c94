/*
 * Fetches the chats for the given message providers by passing the list to the chat DAO's query on
 * each invoke.
 */
package app.repository

import repository.ChatRepository
import com.cynelin.peristance.room.entity.MessageProvider

class ChatsByProvidersContinuation(
    private val repository: ChatRepository,
    private val messageProviders: List<MessageProvider>
) {
    suspend fun invoke() = repository.chatDao.getChatsByProviderList(messageProviders)

}
