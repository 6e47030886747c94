/*
 * Splits the first string returned by chatDao.getChatIds(chatId) on commas; an empty result makes
 * index 0 throw.
 */
package app.repository

import repository.ChatRepository

class ChatUsersLookup(private val repo: ChatRepository, private val chatId: String) :
    suspend () -> List<String> {
    override suspend operator fun invoke(): List<String> =
        repo.chatDao.getChatIds(chatId).toMutableList()[0].split(",")
}
