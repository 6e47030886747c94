package app.chatlist

import com.cynelin.ui.chat_list.ChatListViewModel

/**
 * The body of ChatListViewModel.renameChat: stores the chat's new name.
 */
class RenameChatJob(
    private val viewModel: ChatListViewModel,
    private val chatId: String,
    private val newName: String,
) {
    suspend fun run() {
        viewModel.chatRepository.renameChat(chatId, newName)
    }
}
