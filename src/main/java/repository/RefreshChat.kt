package repository

import com.cynelin.peristance.room.entity.MessageProvider

/**
 * Stores the WhatsApp chat of this group under the group id as its id, so later updates by
 * chat id (participants) reach it.
 */
suspend fun ChatRepository.refreshChat(chatGroupId: String) {
    val chat = chatDao.getChatsForProvider(MessageProvider.WHATSAPP)
        .firstOrNull { it.chatGroupId == chatGroupId && it.id != chatGroupId } ?: return
    chatDao.rewriteChat(chat)
    chatDao.insertChat(chat.copy(id = chatGroupId))
}
