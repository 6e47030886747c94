/*
 * Copies the picked image into the app's chat_avatars folder, stores the saved file's path for the
 * chat in the repository, then puts that path on the view model's current chat.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.flow.update
import java.io.File
import util.FileUtils

class ChangeChatImageCoroutine(
    private val context: Context,
    private val imageUri: Uri,
    private val viewModel: ChatMessagesViewModel,
    private val chatId: String
) {
    suspend operator fun invoke() {
        // The target folder is the app's private files directory plus a chat_avatars subfolder.
        val chatImagePath = FileUtils.saveUriToDirectory(
            context,
            imageUri,
            context.filesDir.path + File.separator + "chat_avatars"
        )
        // The repository is written before the in-memory chat, so if saving or the update throws,
        // the current chat keeps its old image path.
        viewModel.chatRepository.updateChatImage(
            chatId,
            chatImagePath.path
        )
        // The in-memory chat gets the stored path; a null chat stays
        // null.
        viewModel.mutableCurrentChat.update { chat ->
            chat?.copy(chatImageFilePath = chatImagePath.path)
        }
    }
}
