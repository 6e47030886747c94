/*
 * Updates a message provider's flag through the chat DAO, reached via the view model's repository.
 */
package app.chatlist

import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.ui.chat_list.ChatListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ToggleMessageProviderHiddenAction(
    private val viewModel: ChatListViewModel,
    private val provider: MessageProvider,
    private val isHidden: Boolean,
) {

    suspend operator fun invoke() {
        val chatRepository = viewModel.chatRepository

        // The DAO call runs on Dispatchers.IO, which keeps the write off the caller's thread.
        withContext(Dispatchers.IO) {
            chatRepository.chatDao.setProviderMuted(provider, hidden = !isHidden)
        }
    }
}
