/*
 * Marks a message as failed in background work and notifies the user. doWork decodes the Message
 * passed as JSON under "i_message_to_update" and stores a copy with deliveryStatus FAILED.
 * prepareAndShowMessageFailedToSendNotification then looks up the chat, and for one-to-one chats
 * the user, to title the failure notification.
 */
package com.cynelin.i_messaging

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageStatus
import app.notifications.NotificationHelper
import kotlinx.coroutines.withContext
import repository.ChatRepository
import app.repository.MessageRepo
import app.repository.UpdateMessageCoroutine
import app.repository.UserRepoImpl
import com.google.gson.Gson

class UpdateIMessageSentStatusWorker constructor(
    val context: Context,
    params: WorkerParameters,
    private val messageRepo: MessageRepo,
    private val chatRepo: ChatRepository,
    private val userRepo: UserRepoImpl,
) : CoroutineWorker(context, params) {

    /**
     * Returns failure only when the input key is absent; once JSON is present, the result is
     * success whether or not a notification is shown.
     */
    override suspend fun doWork(): Result {

        //get the message, passed as JSON in the input data
        val messageJson = inputData.getString("i_message_to_update")
            ?: return Result.failure()

        //decode the message
        val message = Gson().fromJson(messageJson, Message::class.java)

        //update message to failed
        val updatedMessage = message.copy(deliveryStatus = MessageStatus.FAILED)

        // Runs on the repository's own io dispatcher; the copy keeps every decoded field except
        // deliveryStatus.
        withContext(messageRepo.ioDispatcher) { messageRepo.UpdateMessageCoroutine(updatedMessage) }

        prepareAndShowMessageFailedToSendNotification(message)

        return Result.success()
    }

    suspend fun prepareAndShowMessageFailedToSendNotification(message: Message) {
        // Without a stored chat, no notification is posted and doWork still succeeds.
        val chat = chatRepo.getChatById(message.chatId) ?: return
        val title = when (chat.chatType) {
            ChatType.INDIVIDUAL -> {
                val userPhoneOrEmail = chat.userIds[0]
                val users = userRepo.getUserByPhoneOrEmail(userPhoneOrEmail)
                val user = users[0]
                // An empty name makes the phoneOrEmail value the title.
                user.name.ifEmpty { user.phoneOrEmail }
            }
            else -> "Group chat"
        }

        NotificationHelper.showSendFailedNotification(message.messageTransferMode, chat.id, title, context)
    }

}
