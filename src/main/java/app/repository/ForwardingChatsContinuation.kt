/*
 * Looks up the chats matching the given providers through the DAO's provider-set query each time
 * invoke runs.
 */
package app.repository

import repository.ChatRepository
import com.cynelin.peristance.room.entity.MessageProvider

class ForwardingChatsContinuation(private val repository: ChatRepository, private val messageProviders: List<MessageProvider>){


     suspend fun invoke() = repository.chatDao.getChatsByProviderSet(messageProviders)




}
