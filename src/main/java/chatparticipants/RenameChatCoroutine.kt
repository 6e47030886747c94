/*
 * Saves a new chat title through the repository, then mirrors it into the view model's chat state.
 */
package chatparticipants

import com.cynelin.ui.chat_participants.ChatParticipantsViewModel
import kotlinx.coroutines.flow.update

class RenameChatCoroutine(
    private val viewModel: ChatParticipantsViewModel,
    private val chatId:String,
    private val newTitle:String
) {
    suspend  operator fun invoke(){
        viewModel.repository.renameChat(chatId,newTitle)
        // A null state stays null, because only an existing value is copied.
        viewModel.chatState.update { it?.copy(chatName = newTitle) }

    }
}
