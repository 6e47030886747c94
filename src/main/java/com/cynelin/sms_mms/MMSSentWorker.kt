/*
 * Handles the send result of an MMS, read from the resultCode and messageId input data. A failed
 * send marks the message FAILED or, while autoResendTries is below 6, queues a new send of the
 * same text to the same recipients after 30 seconds. A successful send marks it SENT and records
 * it, and updateMessageDeliveryStatus keeps the chat's failure flags in step with its
 * failed-message count.
 */
package com.cynelin.sms_mms

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.repository.MessageRepo
import app.repository.MmsRepository
import com.cynelin.peristance.room.entity.MessageStatus
import logging.Logger
import repository.ChatRepository

class MMSSentWorker(
    val context: Context,
    val params: WorkerParameters,
    val messageRepo: MessageRepo,
    val chatRepository: ChatRepository,
    mmsRepository: MmsRepository,
    logger: Logger,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): ListenableWorker.Result {
        val resultCode = params.inputData.getInt("resultCode", 0)
        val messageId = params.inputData.getString("messageId")
        // -1 is the value of Activity.RESULT_OK; any other code, including the default 0 when the
        // key is missing, counts as a failure.
        val success = resultCode == -1
        // With no messageId nothing is updated and the work still reports success.
        messageId?.let {
            if (!success) {
                val message = messageRepo.getMessageById(messageId)
                if(message == null) {
                    updateMessageDeliveryStatus(messageId, MessageStatus.FAILED)
                    return ListenableWorker.Result.success()
                }
                // At six or more automatic tries no new send is queued.
                if (message.autoResendTries >= 6) {
                    updateMessageDeliveryStatus(messageId, MessageStatus.FAILED)
                    return ListenableWorker.Result.success()
                }
                messageRepo.deleteChatMessages(message.id)
                val workRequest = messageRepo.buildSmsWorkRequest(
                    messageId = messageId,
                    isSms = false,
                    textContent = message.text,
                    phoneOrEmailOfUsersToSendTo =  message.senderIds,
                    delaySeconds = 30L
                )
                messageRepo.enqueueWork(
                    workRequest,
                    context = context
                )
            } else {
                updateMessageDeliveryStatus(messageId, MessageStatus.SENT)
                val messageData = messageRepo.getMessageWithData(messageId)
                if(messageData != null) {
                    messageRepo.trackSentMessage("MMS")
                    messageRepo.logSentMessage("MMS", messageData)
                }
            }
        }
        // Success is returned on every path, so WorkManager never reruns this worker; a resend
        // goes through the newly queued request instead.
        return ListenableWorker.Result.success()
    }

    suspend fun updateMessageDeliveryStatus(messageId: String, messageStatus: MessageStatus) {
        val message = messageRepo.getMessageById(messageId) ?: return
        messageRepo.updateMessageDeliveryStatus(messageId, messageStatus)
        val chatIdOfMessage = message.chatId
        // The count is read after the new status is stored, so it includes this message: a first
        // failure in a chat gives 1 and sets the flag, and a send that leaves no failures gives 0
        // and clears both flags.
        val numOfFailedMessages =  messageRepo.getNumberOfFailedMessagesInChat(chatIdOfMessage) // get current value
        if(messageStatus == MessageStatus.FAILED && numOfFailedMessages == 1) {
            val chat = chatRepository.getChatById(chatIdOfMessage)
            if(chat != null) {
                chatRepository.updateChat(chat.copy(hasFailedMessages = true))
            }
        }
        if(messageStatus == MessageStatus.SENT && numOfFailedMessages == 0) {
            val chat = chatRepository.getChatById(chatIdOfMessage)
            if(chat != null) {
                chatRepository.updateChat(chat.copy(hasFailedMessages = false, isDisplayedFailedMessageDialog = false))
            }
        }
    }
}
