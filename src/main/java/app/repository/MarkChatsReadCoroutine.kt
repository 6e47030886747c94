package app.repository

import repository.ChatRepository
import kotlinx.coroutines.coroutineScope

/**
 * Every message of the chats is marked read first, then markAsRead becomes the chats' read flag.
 */
internal suspend fun markSelectedChatsAsRead(
  repository: ChatRepository,
  chatIds: List<String>,
  markAsRead: Boolean
) = coroutineScope {

  repository.messageDao.markMessagesRead(chatIds)
  repository.chatDao.setChatsRead(chatIds, markAsRead)
}
