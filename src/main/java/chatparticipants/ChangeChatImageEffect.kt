package chatparticipants

import android.content.Context
import android.net.Uri
import com.cynelin.ui.chat_participants.ChatParticipantsViewModel
import kotlinx.coroutines.flow.update
import util.FileUtils
import java.io.File

suspend fun ChangeChatImageEffect(
    uri: Uri,
    context: Context,
    viewModel: ChatParticipantsViewModel,
    chatId: String
) {
    // Avatars are copied into the app's internal files directory, into chat_avatars.
    val destination = context.filesDir.path + File.separator + "chat_avatars"
    val copiedFile = FileUtils.copyUriToFile(
        context = context,
        uri = uri,
        destinationDirectory = destination
    )
    viewModel.repository.updateChatImage(chatId, copiedFile.path)
    // In memory the chat keeps the copied path, matching what is stored; a null chat
    // stays null.
    viewModel.chatState.update { existing ->
        existing?.copy(chatImageFilePath = copiedFile.path)
    }
}
