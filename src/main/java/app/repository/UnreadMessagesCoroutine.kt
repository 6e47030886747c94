/*
 * Fetches every message of one chat from the messages DAO by the chat's id.
 */
package app.repository

class UnreadMessagesCoroutine(private val repo: MessageRepo, private val chatId: String) {

    suspend operator fun invoke() = repo.messagesDao.getMessagesByChat(chatId)
}
