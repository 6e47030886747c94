package app.repository

import repository.ChatRepository
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import java.util.UUID
import kotlinx.coroutines.withContext

/**
 * Finds the Facebook Messenger chat for an incoming message, creating it when missing.
 * A non-empty [serverChatId] marks a group chat; its sender is added to the chat's users if absent.
 */
internal suspend fun ChatRepository.FacebookChatCheckCoroutine(
    serverChatId: String,
    senderDisplayName: String
): Chat? {
    // An empty serverChatId means a one-to-one chat, looked up by the sender's display name;
    // otherwise the group is looked up by its server id.
    val isGroup = serverChatId.isNotEmpty()
    val existing = if (!isGroup) {
        chatDao.getChatByProvider(MessageProvider.FACEBOOK_MESSENGER, senderDisplayName)
    } else {
        chatDao.findChatByProvider(MessageProvider.FACEBOOK_MESSENGER, serverChatId)
    }

    if (existing == null) {
        // A group chat takes serverChatId as its local id and group id; the member update below
        // writes to the chats of that group.
        val newChat = Chat(
            id = if (isGroup) serverChatId else UUID.randomUUID().toString(),
            messageProvider = MessageProvider.FACEBOOK_MESSENGER,
            chatType = if (isGroup) ChatType.GROUP else ChatType.INDIVIDUAL,
            userIds = listOf(senderDisplayName),
            chatGroupId = if (isGroup) serverChatId else "",
            serverChatId = serverChatId,
            chatName = "",
            isMuted = false
        )
        insertChat(newChat)
        return newChat
    } else if (isGroup) {
        // Check if the sender is already in the chat
        val users = withContext(ioDispatcher) { ChatUsersLookup(this@FacebookChatCheckCoroutine, existing.id).invoke() }.toMutableList()
        // Only a new sender causes a write. Users are stored comma-joined, e.g. [a, b] plus c
        // gives "a,b,c".
        if (!users.contains(senderDisplayName)) {
            users.add(senderDisplayName)
            val userIds = users.joinToString(separator = ",")
            chatDao.updateChatMeta(id = serverChatId, userIds = userIds)
        }
    }
    return existing
}
