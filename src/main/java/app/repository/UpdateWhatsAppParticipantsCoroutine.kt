/*
 * Stores a WhatsApp group's participants as one comma-joined string in the chat meta for the given
 * chat node id; for example, ["a","b"] is stored as "a,b".
 */
package app.repository

import repository.ChatRepository
import timber.log.Timber

suspend fun ChatRepository.updateWhatsAppChatGroupParticipantsByChatId(
    firebaseChatNodeId: String,
    chatParticipants: List<String>
) {
    Timber.d("updated wa chat = $firebaseChatNodeId, $chatParticipants")
    chatDao.updateChatMeta(
        firebaseChatNodeId,
        chatParticipants.joinToString(",")
    )
}
