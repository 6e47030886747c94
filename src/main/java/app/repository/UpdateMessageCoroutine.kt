package app.repository

import com.cynelin.peristance.room.entity.Message

internal suspend fun MessageRepo.UpdateMessageCoroutine(message: Message) {
    // Rewrites the stored row in place, keeping its media and reactions.
    messagesDao.updateMessage(message)
}
