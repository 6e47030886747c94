/*
 * Fetches the chat whose name equals serverId from the repository's chat DAO.
 */
package app.repository

import repository.ChatRepository

class ChatByServerIdCoroutine(
    private val repo: ChatRepository,
    private val serverId: String,
) {
    suspend fun execute() = repo.chatDao.getChatByName(serverId)
}
