package app.repository

import repository.ChatRepository

class ToggleChatHiddenStatusContinuation(
    private val repository: ChatRepository,
    private val chatId: String,
    private val hidden: Boolean
) {

    suspend fun run() {
        // The hidden flag is the chat row's is_hidden column.
        repository.chatDao.rewriteChat(repository.chatDao.getChatById(chatId)?.copy(isHidden = hidden) ?: return)
    }
}
