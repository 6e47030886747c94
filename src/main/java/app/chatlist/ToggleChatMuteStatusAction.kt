/*
 * Sets a chat's muted flag by reading the stored chat and writing back a copy on the IO
 * dispatcher. An unknown chat id is ignored.
 */
package app.chatlist

import com.cynelin.ui.chat_list.ChatListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ToggleChatMuteStatusAction(
    private val viewModel: ChatListViewModel,
    private val chatId: String,
    private val isMuted: Boolean,
) {

    suspend operator fun invoke() {
        val chatRepository = viewModel.chatRepository

        withContext(Dispatchers.IO) {
            chatRepository.getChatById(chatId)?.let { chatRepository.updateChat(it.copy(isMuted = isMuted)) }
        }
    }
}
