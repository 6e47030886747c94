/*
 * Deletes chats in three passes: it clears the Firebase server node of each Google Messages chat,
 * then deletes the media files of every message in each chat on the IO dispatcher, and finally
 * removes all chat rows in a single DAO call.
 */
package app.repository

import com.cynelin.peristance.room.entity.MessageProvider
import crypto.FirebaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MessageRepo.deleteChatAndChatMessages(chatIds: List<String>) {
	chatIds.forEach { chatId ->
		val chat = chatDao.getChatById(chatId)
		if (chat?.messageProvider == MessageProvider.GOOGLE_MESSAGES) {
			val ref = FirebaseHelper
				.googleMessagesRef(firebaseDatabase, sessionStore, firebaseAuth)
				?.child("chats")
				?.child(chat.serverChatId)
			// Setting a Firebase realtime database value to null removes the whole node.
			ref?.setValue(null)
		}
	}

	chatIds.forEach { chatId ->
		val messagesData = messagesDao.getMessagesWithData(chatId)

		val messageIds = messagesData.map { it.message.id }

		withContext(Dispatchers.IO) {
			return@withContext deleteMessagesMediaFilesFromMemory(messageIds)
		}
	}

	chatDao.deleteChats(chatIds)
}
