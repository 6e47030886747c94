/*
 * Maps the chat's message provider to a transfer mode, refreshes stored users for the edited
 * contact on the repository's IO dispatcher when a number is given, then reloads the chat's
 * participants through the view model.
 */
package chatparticipants

import android.content.Context
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.ui.chat_participants.ChatParticipantsViewModel
import app.repository.UpdateUsersAfterEditingContact
import kotlinx.coroutines.withContext

class EditExistingContactCoroutine(private val chat:Chat,
                                   private val contactNumber : String?,
                                   private val viewModel:ChatParticipantsViewModel,
                                   private val contactName:String,
                                   private val context: Context
){
    suspend operator fun invoke() {
        // Providers without their own branch fall back to SMS/MMS, so every chat yields some
        // transfer mode.
        val provider = when (chat.messageProvider) {
            MessageProvider.SMS_MMS -> TransferMode.SMS_MMS.transferMode
            MessageProvider.WHATSAPP -> TransferMode.WHATSAPP.transferMode
            MessageProvider.APPLE -> TransferMode.IMESSAGE.transferMode
            MessageProvider.GOOGLE_MESSAGES -> TransferMode.GOOGLE_MESSAGES.transferMode
            else -> TransferMode.SMS_MMS.transferMode
        }


        // With a null contact number the user update is skipped and only the participant reload
        // runs.
        contactNumber?.let {
            withContext(viewModel.userRepo.ioDispatcher) {
                UpdateUsersAfterEditingContact(
                    userRepo = viewModel.userRepo,
                    contactId = it,
                    appContext = context,
                    transferMode = TransferMode.from(provider)!!,
                ).update()
            }

        }

        // Runs only after withContext returns, so the reload sees the finished user update.
        viewModel.getChatParticipants(chat.id)

    }
}
