/*
 * Returns the stored chat for this participant list and provider, or else builds, inserts and
 * returns a new chat with a random UUID id. The lookup runs first so a repeated call reuses the
 * stored chat and does not insert another.
 */
package app.repository

import repository.ChatRepository
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import java.util.UUID

class CheckAndCreateChatAction(private val chatRepo: ChatRepository, private val participants: List<String>,
    private val provider: MessageProvider,
    private val displayName: String?, private val avatarUrl: String?) {
    suspend operator fun invoke(): Chat {
        var chat = chatRepo.getChatByPhonesOrEmailsAndMessageProvider(participants, provider)

        if(chat != null) return chat

        val newChatId = UUID.randomUUID().toString()

        // The participant check against the user repository only applies to Apple chats
        val allAppleUsers = if (provider == MessageProvider.APPLE) chatRepo.userRepo.checkIfAllSelectedUsersAreCynelinUsers(participants) else false

        // More than one participant gives a GROUP chat; one or zero gives INDIVIDUAL.
        // isCynelinChat takes the user check result for APPLE and is false for other providers.
        chat = Chat(
            newChatId,
            provider,
            if (participants.size > 1) ChatType.GROUP else ChatType.INDIVIDUAL,
            participants,
            "",
            displayName ?: "",
            avatarUrl ?: "",
            isCynelinChat = allAppleUsers
        )

        chatRepo.insertChat(chat)

        return chat
    }
}
