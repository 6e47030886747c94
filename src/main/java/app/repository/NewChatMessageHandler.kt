/*
 * Finds or creates the chat that an incoming message belongs to. An empty group id means a
 * one-to-one chat looked up by sender; otherwise it is a group chat looked up by group id, and
 * both lookups are scoped to the provider. An existing chat is returned unchanged, except a
 * WhatsApp group whose stored member list lacks the sender, which is rewritten with the sender
 * appended. When no chat exists, a new Chat is built with members from the provider's group info
 * and inserted before it is returned.
 */
package app.repository

import repository.ChatRepository
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import java.util.UUID
import timber.log.Timber

/**
 * Handles new chat message checking and chat creation when receiving new messages
 */
class NewChatMessageHandler(
    private val chatGroupId: String, 
    private val messageProvider: MessageProvider,
    private val sender: String,
    private val repository: ChatRepository
) {
    
    suspend fun checkAndHandleIfNewChatWhenReceivingNewMessage(): Chat {
        // An empty chatGroupId is the only signal for a one-to-one chat.
        val chatType = if (chatGroupId.isEmpty()) ChatType.INDIVIDUAL else ChatType.GROUP
        
        Timber.d("messageProvider: $messageProvider, chatType: $chatType, chatGroupId: $chatGroupId, sender: $sender")
        
        // Check if chat already exists
        val possibleExistingChat = if (chatType == ChatType.GROUP) {
            repository.chatDao.findChatByProvider(messageProvider, chatGroupId)
        } else {
            repository.chatDao.getChatByProvider(messageProvider, sender)
        }
        
        Timber.d("possibleExistingChat: $possibleExistingChat")
        
        // If chat exists, handle WhatsApp group logic and return
        if (possibleExistingChat != null) {
            if (messageProvider == MessageProvider.WHATSAPP && chatType == ChatType.GROUP) {
                // Add the sender to the users of an existing WhatsApp group if missing
                val users = repository.chatDao.getChatIds(possibleExistingChat.id)
                // This relies on the first returned entry holding comma-separated member ids. For
                // example, "a,b" becomes ["a","b"], and sender "c" makes it ["a","b","c"].
                val usersList = users.toMutableList()[0].split(",").toMutableList()
                
                if (!usersList.contains(sender)) {
                    usersList.add(sender)
                    val updatedChat = possibleExistingChat.copy(userIds = usersList)
                    // The new member list is persisted before returning, so a later message from
                    // the same sender finds it present and skips the rewrite.
                    repository.chatDao.rewriteChat(updatedChat)
                    return updatedChat
                }
            }
            return possibleExistingChat
        }
        
        // Gather user list and chat info
        val userList: List<String> = if (chatType != ChatType.GROUP) {
            listOf(sender)
        } else {
            // Group chats from providers other than Apple and WhatsApp, or a null info result, get
            // an empty member list.
            when (messageProvider) {
                MessageProvider.APPLE -> {
                    val chatInfoResult = repository.getGroupChatInfo(chatGroupId)
                    chatInfoResult?.users ?: listOf()
                }
                MessageProvider.WHATSAPP -> {
                    val chatInfoResult = repository.fetchWhatsAppChatInfo(chatGroupId)
                    chatInfoResult?.users ?: listOf()
                }
                else -> listOf()
            }
        }
        
        // Group chats reuse the group id as their chat id. One-to-one chats get a fresh random id
        // and an empty group id.
        val chatId = if (chatType == ChatType.GROUP) chatGroupId else UUID.randomUUID().toString()
        val newChatGroupId = if (chatType == ChatType.GROUP) chatGroupId else ""
        
        // Only Apple chats are checked for all members being app users; every other provider
        // stores false.
        val allUsersOnApp = if (messageProvider == MessageProvider.APPLE) {
            repository.userRepo.checkIfAllSelectedUsersAreCynelinUsers(userList)
        } else {
            false
        }
        
        // Create new chat
        val newChat = Chat(
            chatId, 
            messageProvider, 
            chatType, 
            userList, 
            newChatGroupId, 
            "", 
            "", 
            false, 
            false, 
            allUsersOnApp, 
            false, 
            false, 
            false, 
            false, 
            ""
        )
        // The chat is inserted before it is returned, so the caller receives a persisted chat.
        repository.insertChat(newChat)
        return newChat
    }
}
