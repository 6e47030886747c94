package app.repository

class MarkChatMessagesReadContinuation(
    private val repository: MessageRepo,
    private val chatIds: List<String>
) {
    suspend fun run() {
        // Deletes stored messages through messagesDao for every id in chatIds.
        repository.messagesDao.deleteMessages(chatIds)
    }
}
