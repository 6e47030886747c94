package app.repository

/** Number of unread messages in the chat [conversationId]. */
internal suspend fun MessageRepo.UnreadMessageCountCoroutine(conversationId: String) = messagesDao.getMessageCount(conversationId)
