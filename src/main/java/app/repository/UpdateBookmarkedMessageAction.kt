/*
 * Sets one message's starred flag to the given value through the messages DAO.
 */
package app.repository

class UpdateBookmarkedMessageAction(
    private val repo: MessageRepo,
    private val messageId: String,
    private val bookmarked: Boolean
) {
    suspend operator fun invoke() {
        repo.messagesDao.setMessageStarred(messageId, bookmarked)
    }
}
