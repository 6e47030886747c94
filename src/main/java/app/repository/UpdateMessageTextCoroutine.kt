/*
 * Replaces the stored text of one message, found by its id, through the messages DAO.
 */
package app.repository

class UpdateMessageTextCoroutine(private val repo: MessageRepo, private val messageId: String, private val text: String) {

    suspend operator fun invoke() {
        repo.messagesDao.updateMessageText(messageId, text)
    }
}
