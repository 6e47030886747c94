/*
 * Sends one stored message through the Google Messages path. It looks up the chat and checks that
 * every chat user has RCS enabled, and if not, it stores the message with SMS/MMS transfer mode.
 * It then pushes the message and marks it SENT only when the push returns a result.
 */
package app.repository

import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.MessageWithData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class GoogleMessagesSender(
    private val messageRepo: MessageRepo,
    private val messageWithData: MessageWithData
) {

    suspend fun send() {
        val chatId = messageWithData.message.chatId

        val chatEntity = messageRepo.chatDao.getChatById(chatId)

        // If the chat is missing, the send stops and nothing is pushed or updated.
        if (chatEntity == null) return

        val chatUsers = messageRepo.userDao
            .getUsersByIds(
                phonesOrEmails = chatEntity.userIds,
                mode = TransferMode.GOOGLE_MESSAGES
            )
        // all is true for an empty list, so a chat with no matching users keeps its transfer mode.
        val isRcsEnabled = chatUsers.all {
            it.isRcsEnabled
        }

        if (!isRcsEnabled) {
            val message = messageWithData.message.copy(messageTransferMode = TransferMode.SMS_MMS)
            withContext(messageRepo.ioDispatcher) {
                messageRepo.UpdateMessageCoroutine(message)
            }
        }

        val sendResult = withContext(Dispatchers.IO) {
            GoogleMessagesPushCommand(messageRepo, messageWithData).push()
        }

        Timber.d("RCS.. messageWithData: $messageWithData")

        if (sendResult != null) {
            messageRepo.updateMessageDeliveryStatus(messageWithData.message.id, MessageStatus.SENT)
        }
    }
}
