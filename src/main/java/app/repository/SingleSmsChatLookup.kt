/*
 * Finds the individual SMS/MMS chat whose participant list is only recipientId, or returns null
 * when the DAO finds none.
 */
package app.repository

import repository.ChatRepository
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider

class SingleSmsChatLookup(private val repo: ChatRepository, private val recipientId: String) :
    suspend () -> Chat? {
    override suspend operator fun invoke(): Chat? =
        repo.chatDao.findChatByType(
            listOf(recipientId),
            ChatType.INDIVIDUAL,
            mode = MessageProvider.SMS_MMS
        )
}
