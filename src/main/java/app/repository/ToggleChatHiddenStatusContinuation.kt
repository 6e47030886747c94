package app.repository

import repository.ChatRepository

class ToggleChatHiddenStatusContinuation(
    private val repository: ChatRepository,
    private val chatId: String,
    private val hidden: Boolean
) {

    suspend fun run() {
        // The hidden flag for this chat is stored through setChatLocked.
        repository.chatDao.setChatLocked(chatId, hidden)
    }
}
