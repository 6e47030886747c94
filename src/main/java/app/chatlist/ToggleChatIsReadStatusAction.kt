/*
 * Marks a chat and its messages as read or unread through the repository, using the chat's id.
 */
package app.chatlist

import com.cynelin.ui.chat_list.ChatListViewModel

class ToggleChatIsReadStatusAction(
    private val viewModel: ChatListViewModel,
    private val chat: ChatDataItem,
    private val isRead: Boolean,
) {


    suspend operator fun invoke() {
        viewModel.chatRepository.markChatAndMessagesAsRead(chat.chatId, isRead)
    }
}
