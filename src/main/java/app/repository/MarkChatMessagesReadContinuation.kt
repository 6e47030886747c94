package app.repository

class MarkChatMessagesReadContinuation(
    private val repository: MessageRepo,
    private val chatIds: List<String>
) {
    suspend fun run() {
        // Marks every message of these chats read.
        repository.messagesDao.markMessagesRead(chatIds)
    }
}
