/*
 * Copies a picked image into app-private storage and saves the copy's path as the chat's image
 * through the chat repository.
 */
package app.chatlist

import android.content.Context
import android.net.Uri
import com.cynelin.ui.chat_list.ChatListViewModel
import java.io.File

class ChangeChatImageAction(
	private val imageUri: Uri,
	private val context: Context,
	private val viewModel: ChatListViewModel,
	private val chatId: String
) {

	suspend fun run() {
		val dir = File(context.filesDir, "chat_avatars").apply { mkdirs() }
		// The timestamp gives each change its own file, so chatId "42" becomes a name like
		// "42_123456".
		val savedFile = File(dir, "${chatId}_${System.currentTimeMillis()}")
		context.contentResolver.openInputStream(imageUri)?.use { input -> savedFile.outputStream().use { input.copyTo(it) } }
		viewModel.chatRepository.updateChatImage(chatId, savedFile.path)
	}
}
