/*
 * Stores a message's read flag through the messages DAO, writing 1 for true and 0 for false.
 */
package app.repository

class UpdateMessageReadStatusCoroutine(private val repo: MessageRepo, private val messageId: String, private val read: Boolean) {

    suspend operator fun invoke() {
        repo.messagesDao.updateMessageCount(messageId, if (read) 1 else 0)
    }
}
