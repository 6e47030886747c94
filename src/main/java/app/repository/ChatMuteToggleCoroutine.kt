/*
 * Persists a chat's mute flag through chatDao.setChatHidden.
 */
package app.repository

import repository.ChatRepository

suspend fun ChatRepository.chatMuteToggleCoroutine(chatId: String, isMuted: Boolean) {
    chatDao.setChatHidden(chatId, isMuted)
}
