/*
 * Runs the messages DAO's getMessageSummaries query as a suspending action.
 */
package app.repository

class GetBookmarkedChatsAction(private val repo: MessageRepo) {
    suspend operator fun invoke() = repo.messagesDao.getMessageSummaries()
}
