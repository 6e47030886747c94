/*
 * Asks the user repository to create a new contact on its I/O dispatcher, then reloads the chat's
 * participants so the list reflects the result.
 */
package chatparticipants

import android.content.Context
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.ui.chat_participants.ChatParticipantsViewModel
import kotlinx.coroutines.withContext

suspend fun CreateNewContactEffect(
    chat: Chat,
    viewModel: ChatParticipantsViewModel,
    context: Context
) {
    val provider = chat.messageProvider
    // Computed but not used further
    val initialTransferGroupParticipantProvider = when (provider) {
        MessageProvider.APPLE -> TransferMode.IMESSAGE.transferMode
        MessageProvider.SMS_MMS -> TransferMode.SMS_MMS.transferMode
        MessageProvider.WHATSAPP -> TransferMode.WHATSAPP.transferMode
        else -> TransferMode.SMS_MMS.transferMode
    }
    // Contact creation runs on the repository's I/O dispatcher, and the reload below starts only
    // after it finishes.
    withContext(viewModel.userRepo.ioDispatcher) {
        viewModel.userRepo.createNewContact(context)
    }
    viewModel.getChatParticipants(chat.id)
}
