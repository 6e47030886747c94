/*
 * Deletes every selected chat together with its messages on the repository's IO dispatcher, then
 * clears the view model's selection.
 */
package app.chatlist

import app.repository.deleteChatAndChatMessages
import com.cynelin.ui.chat_list.ChatListViewModel
import java.util.ArrayList
import kotlinx.coroutines.withContext

class DeleteSelectedChatsAction(private val viewModel: ChatListViewModel, private val selectedChats: List<ChatDataItem>) {

	suspend fun run() {
		val messageRepo = viewModel.messageRepository
		// Sized to the selection; a chat selected twice yields its id twice.
		val chatIds = ArrayList<String>(selectedChats.size)
		for (chat in selectedChats) {
			chatIds.add(chat.chatId)
		}
		withContext(messageRepo.ioDispatcher) { messageRepo.deleteChatAndChatMessages(chatIds) }
		// Reached only after the deletion returns, so a throwing delete leaves the selection in
		// place.
		viewModel.clearSelectedChats()
	}
}
