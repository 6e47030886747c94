/*
 * Finds the first Apple-provider chat whose participants match the given user IDs and stores the
 * group ID on that chat.
 */
package app.repository

import repository.ChatRepository
import com.cynelin.peristance.room.entity.MessageProvider

suspend fun ChatRepository.updateIChatGroupIdByChatParticipants(userIds: List<String>, groupId: String) {
    // The two-way containsAll compares the lists as sets, so order and repeats are ignored; if no
    // chat matches, nothing is updated.
    chatDao.getChatsForProvider(MessageProvider.APPLE).firstOrNull { chat ->
        chat.userIds.containsAll(userIds) && userIds.containsAll(chat.userIds)
    }?.let { chat ->
        chatDao.updateChatGroupId(chat.id, groupId)
    }
}
