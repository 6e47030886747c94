package app.repository

import com.cynelin.peristance.room.entity.Message

internal suspend fun MessageRepo.UpdateMessageCoroutine(message: Message) {
    // Writes the message through insertMessage; there is no separate update call.
    messagesDao.insertMessage(message)
}
