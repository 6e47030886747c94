package app.repository

import repository.ChatRepository
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import java.util.UUID
import timber.log.Timber

/**
 * Finds the Google Messages chat for an incoming message, creating a new one when none is found
 * or the found chat has no users.
 */
internal suspend fun ChatRepository.GoogleMessagesChatCoroutine(
    serverChatId: String,
    senderName: String,
    isGroup: Boolean
): Chat {
    Timber.d("serverChatId: $serverChatId, sender: $senderName")
    // First tries serverChatId as a chat name, then a Google Messages chat containing the sender.
    var chat = chatDao.getChatByName(serverChatId)
        ?: getChatByPhonesOrEmailsAndMessageProvider(
            listOf(senderName),
            MessageProvider.GOOGLE_MESSAGES
        )

    // These lookups are only logged; they repeat database queries and never change chat.
    Timber.d("RCS chat 1: $chat")
    Timber.d("RCS chat 2: ${chatDao.getChatByName(serverChatId)}")
    Timber.d("RCS chat 3: ${getChatByPhonesOrEmailsAndMessageProvider(listOf(senderName), MessageProvider.GOOGLE_MESSAGES)}")

    val senderList = listOf(senderName)
    // New chats get a random id; the server id is kept in serverChatId.
    if (chat == null) {
        chat = Chat(
            UUID.randomUUID().toString(),
            MessageProvider.GOOGLE_MESSAGES,
            if (isGroup) ChatType.GROUP else ChatType.INDIVIDUAL,
            senderList,
            serverChatId = serverChatId
        )
        insertChat(chat)
    } else {
        // A found chat with no users is replaced; the old row is deleted only when its
        // serverChatId matches, otherwise it stays.
        if (chat.userIds.isEmpty()) {
            if (chat.serverChatId == serverChatId && chat.userIds.isEmpty()) {
                chatDao.deleteChats(listOf(chat.id))
            }

            chat = Chat(
                UUID.randomUUID().toString(),
                MessageProvider.GOOGLE_MESSAGES,
                if (isGroup) ChatType.GROUP else ChatType.INDIVIDUAL,
                senderList,
                serverChatId = serverChatId
            )
            insertChat(chat)
        }
    }

    // Never null: a chat is found or inserted on every path.
    return chat
}
