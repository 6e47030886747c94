package app.repository

import com.cynelin.peristance.room.entity.MessageProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Chat rows are deleted last because both loops read them first. An unknown id gives a null chat,
 * so it skips the remote step.
 */
suspend fun MessageRepo.deleteChatAndChatMessages(chatIds: List<String>) {
	chatIds.forEach { chatId ->
		val chat = chatDao.getChatById(chatId)
		if (chat?.messageProvider == MessageProvider.GOOGLE_MESSAGES) {
			val ref = FirebaseHelper
				.getDatabaseRef(firebaseDatabase, sessionStore, firebaseAuth)
				?.child(chat.serverChatId)
				?.ref
			ref?.setValue(null)
		}
	}

	chatIds.forEach { chatId ->
		val messagesData = messagesDao.getMessagesWithData(chatId)

		val messageIds = messagesData.map { it.message.id }

		withContext(Dispatchers.IO) {
			return@withContext deleteMessageMediaFiles(
				context = this@deleteChatAndChatMessages,
				messageIds = messageIds,
			)
		}
	}

	chatDao.deleteChats(chatIds)
}
