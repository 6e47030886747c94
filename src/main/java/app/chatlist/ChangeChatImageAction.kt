package app.chatlist

import android.content.Context
import android.net.Uri
import app.util.FileUtils
import com.cynelin.ui.chat_list.ChatListViewModel
import java.io.File

class ChangeChatImageAction(
	private val imageUri: Uri,
	private val context: Context,
	private val viewModel: ChatListViewModel,
	private val chatId: String
) {

	/**
	 * Copies the image into the app's files directory before storing it.
	 */
	suspend fun run() {
		val dir = context.filesDir.path + File.separator + "chat_avatars"
		val savedFile = FileUtils.saveUriToDirectory(context, imageUri, dir)
		// The repository receives the saved copy's path, not the source Uri.
		viewModel.chatRepository.updateChatImage(chatId, savedFile.path)
	}
}
