package app.repository

import repository.ChatRepository
import kotlinx.coroutines.coroutineScope

/**
 * Messages are deleted first, then markAsRead becomes the chats' archived flag.
 */
internal suspend fun markSelectedChatsAsRead(
  repository: ChatRepository,
  chatIds: List<String>,
  markAsRead: Boolean
) = coroutineScope {

  repository.messageDao.deleteMessages(chatIds)
  repository.chatDao.setChatsArchived(chatIds, markAsRead)
}
