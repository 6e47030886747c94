/*
 * Loads one chat's messages with their chat data, keeping only the given message kinds and at most
 * limit rows, through the messages DAO.
 */
package app.repository

import com.cynelin.peristance.room.entity.MessageKind

class ChatMessagesLoader(
    private val messageRepo: MessageRepo,
    private val chatId: String,
    private val messageKinds: List<MessageKind>,
    private val limit: Int
) {
    suspend fun load() =
        messageRepo.messagesDao.getMessagesWithChatData(
            chatId = chatId,
            kinds = messageKinds,
            limit = limit
        )
}
