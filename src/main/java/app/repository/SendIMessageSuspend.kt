/*
 * Sends one stored message through a push request. A first media file is uploaded and its storage
 * path becomes the media URL, the recipients become either the sender id list or the chat's group
 * id, and the push runs on the IO dispatcher. A returned id marks the message SENT and may clear
 * the chat's failure flags, while a null id marks it FAILED and shows a notification. The result
 * string names the outcome: "Success", "Error" after an upload failure, "Firebase error" when no
 * id comes back, or empty after an exception.
 */
package app.repository

import android.net.Uri
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.network.IMessageSendBody
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.MessageWithData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun MessageRepo.sendIMessage(message: MessageWithData): String {
    try {
        // Only mediaData[0] is uploaded, and with no media the push carries an empty media URL.
        val firebaseMediaUrl = if (message.mediaData.isEmpty()) {
            ""
        } else {
            val mediaItem = message.mediaData[0]
            // A URI with no path part throws here and ends in the catch below.
            val filePath: String = Uri.parse(mediaItem.filePath).path!!

            // Upload the file and wait for the task to finish
            val task = firebaseHelper.uploadFile(filePath, context)!!
            task.await()

            if (task.isSuccessful) {
                val taskSnapshot = task.result
                // Without storage metadata the message is marked FAILED and the send stops before
                // any push request.
                taskSnapshot.metadata?.path
                    ?: run {
                        Timber.d("cynelin_firebase: uploading error")
                        messagesDao.updateMessage(
                            message.message.copy(
                                deliveryStatus = MessageStatus.FAILED
                            )
                        )
                        return "Error"
                    }
            } else {
                val exception = task.exception?.localizedMessage
                Timber.d("cynelin_firebase:uploading error: $exception")
                messagesDao.updateMessage(
                    message.message.copy(
                        deliveryStatus = MessageStatus.FAILED
                    )
                )
                return "Error"
            }
        }

        // Either a list of sender ids or "" when the chat's group id is used instead
        val senderIds: Any
        val chatGroupId: String?
        if (message.message.senderIds.size > 1) {
            val chat = chatDao.getChatById(message.message.chatId)
            // This is true when the chat row is missing or its group id is null or non-empty, so
            // only an empty group id falls back to sending the sender list.
            if (chat?.chatGroupId?.isEmpty() != true) {
                chatGroupId = chat?.chatGroupId
                senderIds = ""
            } else {
                senderIds = message.message.senderIds
                chatGroupId = null
            }
        } else {
            senderIds = message.message.senderIds
            chatGroupId = null
        }

        // A non-null result becomes the message's new id, and null is handled as a failed send.
        val messageId = withContext(Dispatchers.IO) {
            PushSendMessageCoroutine(
                this@sendIMessage,
                IMessageSendBody(
                    senderIds,
                    chatGroupId,
                    message.message.text,
                    firebaseMediaUrl,
                    message.message.timestamp,
                    true
                ),
                message.message.id
            ).run()
        }

        if (messageId != null) {
            messagesDao.setMessageTransfer(
                messageId,
                message.message.timestamp,
                TransferMode.IMESSAGE
            )
            // The copy keeps every other field and swaps in the returned id with SENT status.
            messagesDao.updateMessage(
                message.message.copy(
                    id = messageId,
                    deliveryStatus = MessageStatus.SENT
                )
            )
            // messageFromDb is the passed-in object, not reread, so both log lines show the same
            // data.
            val messageFromDb = message

            Timber.d("Failed messages .. message is: ${message}")

            Timber.d("Sended imessages .. messageFromDb: ${messageFromDb}")

            val chat: Chat? = chatDao.getChatById(message.message.chatId)

            chat?.let {
                // The count is taken after this message became SENT, so it covers only the chat's
                // other failures.
                val failedCount = messagesDao.getFailedMessageCount(it.id)
                // A chat left with no failed messages goes to rewriteChat with both sending flags cleared.
                if (failedCount == 0) chatDao.rewriteChat(
                    it.copy(
                        hasFailedMessages = false,
                        isDisplayedFailedMessageDialog = false
                    )
                )
            }
            return "Success"
        } else {
            messagesDao.updateMessage(
                message.message.copy(
                    deliveryStatus = MessageStatus.FAILED
                )
            )
            val chat = chatDao.getChatById(message.message.chatId)
            chat?.let {

                Timber.d("Failed messages.. $it")

                // The count includes the message just marked FAILED, so a count of 1 means this is
                // the chat's first failure and the flag is written once.
                val failedCount = messagesDao.getFailedMessageCount(it.id)
                // The chat goes to rewriteChat with hasSendingFailed set only when exactly one
                // failed message remains.
                if (failedCount == 1) {
                    chatDao.rewriteChat(
                        it.copy(
                            hasFailedMessages = true
                        )
                    )
                }
            }
            showFailureNotification(message.message)
            return "Firebase error"
        }
    } catch (ex: Exception) {
        // Any exception, including the non-null assertions above, is logged and reported to the
        // caller as an empty string.
        Timber.d("sendIMessage error: " + ex.message)
        return ""
    }


}
