/*
 * Returns the stored chat that matches the provider, or creates and inserts a new one. Individual
 * chats are looked up by the first recipient and all other types by the text. On a miss the new
 * chat gets a random UUID id, and only the APPLE provider asks the user repository whether every
 * recipient is an app user.
 */
package app.repository

import repository.ChatRepository
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import java.util.UUID

class CheckNewChatCoroutine(
    private val type: ChatType,
    private val repo: ChatRepository,
    private val provider: MessageProvider,
    private val recipients: List<String>,
    private val text: String
) {
    suspend operator fun invoke(): Chat {
        val existingChat = when (type) {
            ChatType.INDIVIDUAL -> {
                // recipients must hold at least one entry here, because index 0 is read without a
                // check.
                repo.chatDao.getChatByProvider(provider, recipients[0])
            }
            else -> {
                repo.chatDao.findChatByProvider(provider, text)
            }
        }
        if (existingChat != null) {
            return existingChat
        }
        val id = UUID.randomUUID().toString()
        val areAllAppUsers = if(provider == MessageProvider.APPLE){
            repo.userRepo.checkIfAllSelectedUsersAreCynelinUsers(recipients)
        }else{
            false
        }
        val chat = Chat(id, provider, type, recipients, text, "", "",false,false,areAllAppUsers,false,false,false,false,"")
        repo.insertChat(chat)
        return chat
    }
}
